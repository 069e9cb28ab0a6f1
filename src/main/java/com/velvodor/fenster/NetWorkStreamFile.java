package com.velvodor.fenster;

/**
 * The network stream last played and the position to resume it at, stored as JSON.
 */
public class NetWorkStreamFile {

    public String path;
    public long position;

    public NetWorkStreamFile(String path, long position) {
        this.path = path;
        this.position = position;
    }
}
