/*
 * Request body with no fields of its own beyond those of BaseRequestDTO.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class SendMessageRequestDTO extends BaseRequestDTO {
}
