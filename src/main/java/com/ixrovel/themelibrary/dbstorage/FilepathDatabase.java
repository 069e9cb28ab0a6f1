/*
 * One row of FILEPATH_DATABASE, pairing an old path with a new one; id stays null until the entity
 * is inserted, after which FilepathDatabaseDao stores the new row id in it.
 */
package com.ixrovel.themelibrary.dbstorage;

public class FilepathDatabase {

    /**
     * Boxed, so null means the entity has no row yet.
     */
    private Long id;

    private String oldFilepath;

    private String newFilepath;

    public FilepathDatabase(Long id, String oldFilepath,
            String newFilepath) {
        this.id = id;
        this.oldFilepath = oldFilepath;
        this.newFilepath = newFilepath;
    }

    public FilepathDatabase() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNewFilepath() {
        return this.newFilepath;
    }

    public void setNewFilepath(String newFilepath) {
        this.newFilepath = newFilepath;
    }

    public String getOldFilepath() {
        return this.oldFilepath;
    }

    public void setOldFilepath(String oldFilepath) {
        this.oldFilepath = oldFilepath;
    }

}
