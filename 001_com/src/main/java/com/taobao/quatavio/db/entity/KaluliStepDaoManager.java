/*
 * Singleton data access over the step table, built on one ORMLite Dao fetched from DaoSession when
 * the instance is first created. Callers store records singly or in batches, list or check a
 * user's records not yet uploaded, and remove records by id. Removal through deleteEntity also
 * drops every row still flagged as not uploaded, whichever account it belongs to. The read and
 * write methods log database failures and return false, null or nothing instead of throwing. The
 * batch methods run inside callBatchTasks, so the single-record calls they make share one batch.
 */
package com.taobao.quatavio.db.entity;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.taobao.quatavio.db.DaoSession;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.verify.Verifier;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class KaluliStepDaoManager {

    public static final String TAG = "KaluliStepDaoManager";

    private static KaluliStepDaoManager sInstance;

    /**
     * Dao keyed by Integer, matching the generated ID column of KaluliStepEntity.
     */
    private Dao<KaluliStepEntity, Integer> stepDao;

    private KaluliStepDaoManager() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        stepDao = DaoSession.getInstance().getDao(KaluliStepEntity.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and fetch the Dao only
     * once.
     */
    public static synchronized KaluliStepDaoManager getInstance() {
        if (null == sInstance) {
            sInstance = new KaluliStepDaoManager();
        }
        return sInstance;
    }

    /**
     * 创建或更新步数信息
     *
     * @param entity
     */
    public boolean createOrUpdateEntity(KaluliStepEntity entity) {
        if (entity == null) {
            return false;
        }
        boolean flag = false;
        try {
            Dao.CreateOrUpdateStatus status = stepDao.createOrUpdate(entity);
            // True when ORMLite reports either an insert or an update; any exception leaves it
            // false.
            flag = (status.isCreated() || status.isUpdated());

        } catch (Exception e) {
            LogUtil.logE(TAG, "createOrUpdateEntity exception:" + e);
        }
        return flag;
    }

    /**
     * 删除指定ID或未上传的信息
     *
     * @param query
     */
    public boolean deleteEntity(int[] query) {
        boolean isSuccess = false;
        DeleteBuilder<KaluliStepEntity, Integer> deleteBuilder = stepDao
                .deleteBuilder();
        try {
            // With ids given, the clause becomes "ID in (ids) OR IS_UPLOAD = false". For example,
            // ids {3, 5} deletes rows 3 and 5 plus every not-uploaded row of any account. With
            // null or empty ids, only the not-uploaded rows go.
            Where<KaluliStepEntity, Integer> where = deleteBuilder.where();
            if (query != null && query.length > 0) {
                List<Integer> intList = new ArrayList<Integer>();
                for (int i = 0; i < query.length; i++) {
                    intList.add(query[i]);
                }
                where.in(KaluliStepEntity.FIELD_ID, intList);
                where.or();
            }
            where.eq(KaluliStepEntity.FIELD_IS_UPLOAD, false);

            int row = deleteBuilder.delete();

            LogUtil.logD(TAG, "deleteEntity row:" + row);

            // Reported as success even when zero rows matched; only a SQLException makes the
            // result false.
            isSuccess = true;
        } catch (SQLException e) {
            LogUtil.logE(TAG, "deleteEntity exception:" + e);
        }
        return isSuccess;
    }

    /**
     * 批量创建或更新步数信息到本地数据库
     *
     * @param entityList
     */
    public void createOrUpdateEntity(final List<KaluliStepEntity> entityList) {
        // A null or empty list does nothing.
        if (entityList != null && entityList.size() > 0) {
            try {
                stepDao.callBatchTasks(new Callable<Void>() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public Void call() throws Exception {

                        for (KaluliStepEntity entity : entityList) {
                            if (entity != null) {
                                // Failures of single items are logged and swallowed inside the
                                // single-entity overload, so one bad row does not abort the rest
                                // of the batch.
                                createOrUpdateEntity(entity);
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

    public boolean hasUnuploadHistory(String userUid) {

        boolean hasUnuploadHistory = false;

        try {
            // Rows are matched on account and not-uploaded flag and come back ordered by end time ascending.
            QueryBuilder<KaluliStepEntity, Integer> mQueryBuilder = createOrderQueryBuilder();
            Where<KaluliStepEntity, Integer> mWhere = mQueryBuilder.where();
            mWhere.eq(KaluliStepEntity.FIELD_ACCOUNT_ID, userUid)
                    .and().eq(KaluliStepEntity.FIELD_IS_UPLOAD, false);

            // The whole matching list is loaded only to test whether it is empty.
            List<KaluliStepEntity> resultList = mQueryBuilder.query();

            if (resultList != null && resultList.size() > 0) {
                hasUnuploadHistory = true;
            }
        } catch (Exception e) {
            LogUtil.logE(TAG, "hasUnuploadHistory exception:" + e);
        }

        return hasUnuploadHistory;
    }

    public List<KaluliStepEntity> queryUnuploadEntityList(String userUid) {

        List<KaluliStepEntity> resultList = null;

        try {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put(KaluliStepEntity.FIELD_ACCOUNT_ID, userUid);
            map.put(KaluliStepEntity.FIELD_IS_UPLOAD, false);

            // The fields are matched with equality, combined with AND.
            resultList = stepDao.queryForFieldValuesArgs(map);
            // 去掉今天零点之前开始的记录
            if (resultList != null && resultList.size() > 0) {

                // Filtering example: a record that started yesterday at 23:50 is removed even if
                // it ended today. On any exception the method returns null rather than a partial
                // list.
                long startTime = getStartDayTime();

                Iterator<KaluliStepEntity> it = resultList.iterator();

                while (it.hasNext()) {
                    KaluliStepEntity entity = it.next();

                    if (entity.getStartTime() < startTime) {

                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logE(TAG, "queryUnuploadEntityList exception:" + e);
            resultList = null;
        }

        return resultList;
    }

    /**
     * Returns today's local midnight in epoch milliseconds, using the default time zone. For
     * example, a call at 14:30 yields the millisecond value for 00:00:00.000 of the same day,
     * because the minimum of each of the four fields is 0.
     */
    public long getStartDayTime() {

        Date date = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, cal.getMinimum(Calendar.HOUR_OF_DAY));// 00
        cal.set(Calendar.MINUTE, cal.getMinimum(Calendar.MINUTE));// 00
        cal.set(Calendar.SECOND, cal.getMinimum(Calendar.SECOND));// 00
        cal.set(Calendar.MILLISECOND, cal.getMinimum(Calendar.MILLISECOND));// 0
        Date beginOfDate = cal.getTime();

        return beginOfDate.getTime();
    }

    public KaluliStepEntity queryEntity(int uploadEntityId) {

        KaluliStepEntity stepEntity = null;

        try {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put(KaluliStepEntity.FIELD_ID, uploadEntityId);

            // ID is a generated key, so at most one row should match. The result is null when
            // nothing is found or the query fails.
            List<KaluliStepEntity> resultList = stepDao.queryForFieldValuesArgs(map);
            if (resultList != null && resultList.size() > 0) {

                stepEntity = resultList.get(0);
            }
        } catch (Exception e) {
            LogUtil.logE(TAG, "queryUnuploadEntityList exception:" + e);
        }

        return stepEntity;
    }

    /**
     * Runs deleteEntity inside a batch, so it removes the listed ids and also every not-uploaded
     * row. Null or empty ids skip the call entirely, which means that, unlike calling deleteEntity
     * directly, nothing is deleted.
     */
    public void refreshUploadEntity(
            final int[] ids) {
        if (ids != null && ids.length > 0) {
            try {
                stepDao.callBatchTasks(new Callable<Void>() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public Void call() throws Exception {

                        deleteEntity(ids);

                        return null;
                    }
                });
            } catch (Exception e) {
                LogUtil.logE(TAG, "updateUploadedFile() encountered exception:" + e);
            }
        }
    }

    /**
     * Builds an unfiltered query ordered by END_TIME; callers attach their own where clause.
     */
    private QueryBuilder<KaluliStepEntity, Integer> createOrderQueryBuilder() {
        QueryBuilder<KaluliStepEntity, Integer> mQueryBuilder = stepDao
                .queryBuilder();

        // 按照结束时间升序排列
        mQueryBuilder.orderBy(KaluliStepEntity.FIELD_END_TIME, true);
        return mQueryBuilder;
    }

}
