package com.beldador.data.base;

/**
 * Superclass of every request body. It carries no fields of its own, so a bare instance
 * serialises as an empty JSON object.
 */
public class BaseRequestDTO {
}
