/*
 * Stores user profile entities through an ORMLite DAO behind a lazily created singleton. updateDb
 * converts UserInfo objects to TjUserInfoEntity rows on a new thread, then passes them to the
 * batch writer. The batch writer sends each row through the single-entity upsert, which logs
 * failures instead of throwing. queryEntity looks a row up by the TB_USERNAME column. Each method
 * catches and logs its own errors, so callers get false, null or nothing rather than an exception.
 */
package com.taobao.quatavio.db.entity;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.db.DaoSession;
import com.taobao.quatavio.im.TjUserInfoEntity;
import com.taobao.quatavio.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class TjUserInfoDaoManager {
    public static final String TAG = "TjUserInfoDaoManager";
    private static TjUserInfoDaoManager sInstance;
    /**
     * DAO fetched once from DaoSession when the singleton is built, and shared by every method
     * here.
     */
    private Dao<TjUserInfoEntity, Integer> stepDao;

    private TjUserInfoDaoManager() {
        this.stepDao = DaoSession.getInstance().getDao(TjUserInfoEntity.class);
    }

    /**
     * Synchronized so concurrent first calls create only one instance and one DAO lookup.
     */
    public static synchronized TjUserInfoDaoManager getInstance() {
        if(sInstance == null) {
            sInstance = new TjUserInfoDaoManager();
        }

        return sInstance;
    }

    /**
     * Returns true only when the upsert status reports a create or an update. A null entity or any
     * DAO exception gives false.
     */
    public boolean createOrUpdateEntity(TjUserInfoEntity entity) {
        boolean result = false;
        if(entity != null) {
            try {
                Dao.CreateOrUpdateStatus status = this.stepDao.createOrUpdate(entity);
                if(status.isCreated() || status.isUpdated()) {
                    result = true;
                }
            } catch (Exception e) {
                LogUtil.logE(TAG, "createOrUpdateEntity exception:" + e);
            }
        }

        return result;
    }

    /**
     * Null or empty lists do nothing. The loop runs inside ORMLite's callBatchTasks so the per-row
     * writes are grouped.
     */
    public void createOrUpdateEntity(final List<TjUserInfoEntity> entityList) {
        if(entityList != null && entityList.size() > 0) {
            try {
                this.stepDao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Iterator<TjUserInfoEntity> iterator = entityList.iterator();

                        while(iterator.hasNext()) {
                            TjUserInfoEntity entity = iterator.next();
                            if(entity != null) {
                                // Null entries are skipped. Each row's own exception is caught in
                                // the single-entity method, so one bad row does not stop the rest
                                // of the list.
                                TjUserInfoDaoManager.this.createOrUpdateEntity(entity);
                            }
                        }

                        return null;
                    }
                });
            } catch (Exception e) {
                LogUtil.logE(TAG, "createOrUpdateEntity() exception:" + e);
            }
        }

    }

    /**
     * Runs off the calling thread and returns at once. The caller gets no signal when the write
     * finishes or fails.
     */
    public void updateDb(final List<UserInfo> userInfos) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                List<TjUserInfoEntity> list = new ArrayList<>();
                Iterator<UserInfo> iterator = userInfos.iterator();

                while(iterator.hasNext()) {
                    UserInfo userInfo = iterator.next();
                    TjUserInfoEntity entity = new TjUserInfoEntity();
                    entity.setHeadPicUrl(userInfo.logoUrl);
                    entity.setTbUserName(userInfo.tbUserName);
                    entity.setTjUserId(Long.valueOf(userInfo.tbUserId));
                    entity.setTjUserNick(userInfo.tjNick);
                    // User type 2 with talentType 2 is stored as 3, for example (2, 2) → 3. Type 2
                    // with any other talentType stays 2, and other types are copied unchanged.
                    int userType = userInfo.userType;
                    if(userType == 2 && userInfo.talentType == 2) {
                        userType = 3;
                    }

                    entity.setUserType(userType);
                    entity.setUserInfo(userInfo.userInfo);
                    list.add(entity);
                }

                TjUserInfoDaoManager.this.createOrUpdateEntity(list);
            }
        })).start();
    }

    /**
     * Returns the first matching row. An empty result makes get(0) throw, the exception is caught
     * and logged, and null is returned.
     */
    public TjUserInfoEntity queryEntity(String tbUserNick) {
        TjUserInfoEntity result = null;

        try {
            Map<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("TB_USERNAME", tbUserNick);
            List<TjUserInfoEntity> list = this.stepDao.queryForFieldValuesArgs(fieldValues);
            result = list.get(0);
        } catch (Exception e) {
            LogUtil.logE(TAG, "queryUnuploadEntityList exception:" + e);
        }

        return result;
    }

    private QueryBuilder<TjUserInfoEntity, Integer> createOrderQueryBuilder() {
        return this.stepDao.queryBuilder();
    }
}
