// Stand-in for the box's sign-in service client: plain texts for its authorisation status codes.
package com.yunos.account.client;

public final class StatusMessages {
    private StatusMessages() {
    }

    public static String getMessage(int status) {
        switch (status) {
            case AccountClient.STATUS_AUTHORIZED:
                return "Authorized";
            case -1002:
                return "Network error";
            case AccountClient.STATUS_NOT_LOGGED_IN:
                return "No account is signed in on this box";
            case AccountClient.STATUS_SERVICE_NOT_BOUND:
                return "The account service is not bound";
            case -1005:
                return "The calling package was not found";
            case -1006:
                return "The user left the authorisation screen";
            case -1007:
                return "Authorisation failed";
            default:
                return "Unknown status " + status;
        }
    }
}
