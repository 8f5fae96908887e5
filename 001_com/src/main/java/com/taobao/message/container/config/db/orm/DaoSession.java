/*
 * Builds one session on the database from the master's config map. It gives the session its own
 * copy of the ResourceModelPO DAO config with an identity scope of the requested type, creates the
 * DAO on that copy and registers it for the entity class. clear() empties only this session's
 * scope.
 */
package com.taobao.message.container.config.db.orm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** A session on the page-config database: its DAOs, sharing one identity scope. */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig resourceModelPODaoConfig;
    private final ResourceModelPODao resourceModelPODao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps this session's identity scope apart from every other session opened from
        // the same master's config.
        resourceModelPODaoConfig = daoConfigMap.get(ResourceModelPODao.class).clone();
        resourceModelPODaoConfig.initIdentityScope(type);
        resourceModelPODao = new ResourceModelPODao(resourceModelPODaoConfig, this);
        registerDao(ResourceModelPO.class, resourceModelPODao);
    }

    public void clear() {
        resourceModelPODaoConfig.clearIdentityScope();
    }

    public ResourceModelPODao getResourceModelPODao() {
        return resourceModelPODao;
    }
}
