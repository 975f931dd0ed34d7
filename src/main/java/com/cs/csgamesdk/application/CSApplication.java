/*
 * Holds the process-wide Application object and one GameParams instance, which other code sets and
 * reads through its accessors.
 */
package com.cs.csgamesdk.application;

import android.app.Application;

import com.cs.csgamesdk.entity.GameParams;

public class CSApplication extends Application {

    public static final String TAG = "CSApplication";

    private GameParams mGameParams;

    public GameParams getGameParams() {
        return mGameParams;
    }

    public void setGameParams(GameParams mGameParams) {
        this.mGameParams = mGameParams;
    }

}
