// Part of the backend stand-in (see Backend): the paths of com.beldador.main.ApiService.
package com.beldador.backend;

final class MainRoutes {

    private MainRoutes() {
    }

    static void register(Backend backend) {
        backend.route("blogger-app/user/getUserInfo", Backend.Call::requireUser);
    }
}
