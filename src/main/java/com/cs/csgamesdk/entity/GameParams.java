/*
 * Bean carrying game and launch parameters as strings plus an integer platform, read and written
 * through getters and setters. Most accessors match their field names. getJQServer and
 * setJQServer, however, read and write the server field, while get_server and set_server use the
 * separate _server field. The ten-argument constructor copies gameId, referer, server,
 * developerServer, platform, device_imei, game, ad_param and union. It leaves _server and
 * referer_param null, so these two fields must be set through their setters.
 */
package com.cs.csgamesdk.entity;

public class GameParams {

    /**
     * Backed by the server field, the same one the constructor's server argument fills.
     */
    public String getJQServer() {
        return server;
    }

    public void setJQServer(String server) {
        this.server = server;
    }

    public String getDeveloperServer() {
        return developerServer;
    }

    public void setDeveloperServer(String developerServer) {
        this.developerServer = developerServer;
    }

    public GameParams() {
        super();
    }

    private String gameId;
    private String referer;
    private int platform;
    private String server;
    private String _server;
    private String game;
    private String developerServer;
    private String device_imei;
    private String referer_param;
    private String union;
    private String ad_param;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String get_server() {
        return _server;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    public String getReferer_param() {
        return referer_param;
    }

    public void setReferer_param(String referer_param) {
        this.referer_param = referer_param;
    }

    /**
     * The String Platform argument is not stored; the stored platform comes from the int argument
     * through setPlatform.
     */
    public GameParams(String gameId, String referer, String server,
                      String developerServer, String Platform, int platform,
                      String device_imei, String game, String ad_param, String union) {
        super();
        this.gameId = gameId;
        this.referer = referer;
        this.server = server;
        this.developerServer = developerServer;
        this.setPlatform(platform);
        this.device_imei = device_imei;
        this.setGame(game);
        this.ad_param = ad_param;
        this.union = union;
    }


    public String getAd_param() {
        return ad_param;
    }

    public void setAd_param(String ad_param) {
        this.ad_param = ad_param;
    }

    public String getUnion() {
        return union;
    }

    public void setUnion(String union) {
        this.union = union;
    }

}
