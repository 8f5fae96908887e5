package com.quanoto.android.net_core.request.listener;

import com.quanoto.android.net_core.request.ex.RequestException;

/** Told, on the main thread, how a RequestBusiness request ended. */
public interface IResponseCallback {

    /** The parsed answer (an instance of the request's response class) and the text it came from. */
    void onResponse(Object response, String meteData);

    void onFailure(RequestException e);
}
