package com.talvetra.momo.sdk.openapi;

import android.os.Bundle;

import com.talvetra.momo.sdk.exception.MomoAuthException;

/** What MomoAuthHandler reports when a sign-in ends. */
public interface MomoAuthListener {

    /** The token bundle: read it with MomoTokenInfo.fromBundle. */
    void onMomoAuthComplete(Bundle values);

    void onMomoAuthException(MomoAuthException e);

    void onMomoAuthCanceld();
}
