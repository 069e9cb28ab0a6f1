/*
 * Holds one instance of each DAO for a single session, built from configs that DaoMaster
 * registered. The constructor clones each config from the shared map before calling e(type) on it,
 * so the call acts on this session's copy and not on the map's entry. The DAOs are registered
 * under their entity classes.
 */
package com.ixrovel.themelibrary.dbstorage;

import java.util.Map;

import jp.a_2;

import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends c_2 {

    private final a_2 filepathDatabaseDaoConfig;
    private final a_2 videoHistoryDatabaseDaoConfig;

    private final FilepathDatabaseDao filepathDatabaseDao;
    private final VideoHistoryDatabaseDao videoHistoryDatabaseDao;

    public DaoSession(org.greenrobot.greendao.database.a_2 db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>,
            a_2> daoConfigMap) {
        super(db);

        // get returns null when DaoMaster did not register the class, and then clone() throws
        // NullPointerException.
        filepathDatabaseDaoConfig = daoConfigMap.get(FilepathDatabaseDao.class).clone();
        filepathDatabaseDaoConfig.e(type);

        videoHistoryDatabaseDaoConfig = daoConfigMap.get(VideoHistoryDatabaseDao.class).clone();
        videoHistoryDatabaseDaoConfig.e(type);

        // Passing this session links each DAO to the session that holds it.
        filepathDatabaseDao = new FilepathDatabaseDao(filepathDatabaseDaoConfig, this);
        videoHistoryDatabaseDao = new VideoHistoryDatabaseDao(videoHistoryDatabaseDaoConfig, this);

        registerDao(FilepathDatabase.class, filepathDatabaseDao);
        registerDao(VideoHistoryDatabase.class, videoHistoryDatabaseDao);
    }
    
    /**
     * Calls b() on this session's two config copies; the configs in DaoMaster's map are separate
     * objects.
     */
    public void clear() {
        filepathDatabaseDaoConfig.b();
        videoHistoryDatabaseDaoConfig.b();
    }

    public FilepathDatabaseDao getFilepathDatabaseDao() {
        return filepathDatabaseDao;
    }

    public VideoHistoryDatabaseDao getVideoHistoryDatabaseDao() {
        return videoHistoryDatabaseDao;
    }

}
