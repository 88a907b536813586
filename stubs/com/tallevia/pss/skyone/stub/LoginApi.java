/* STAND-IN part of the backend stand-in (see BackendStub): answers this area's request keys. */
package com.tallevia.pss.skyone.stub;

final class LoginApi {

    private LoginApi() {
    }

    static void register(BackendStub stub) {
    }
}
