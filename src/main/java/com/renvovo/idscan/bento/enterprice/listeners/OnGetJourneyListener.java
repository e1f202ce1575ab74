package com.renvovo.idscan.bento.enterprice.listeners;

import com.renvovo.idscan.bento.enterprice.response.ResponseJourney;

/**
 * Answer of EnterpriseConfig.getJourney: the finished journey, or an error code and message.
 */
public interface OnGetJourneyListener {

    void onError(int errorCode, String errorMessage);

    void onGetJourney(ResponseJourney responseJourney);
}
