package db.translate;

import com.yz.android.wzx.greendao.entity.TranslateEntity;
import com.yz.android.wzx.greendao.gen.TranslateEntityDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session of the translation history schema.
 */
public class TranslateDaoSession extends AbstractDaoSession {

    public final TranslateEntityDao translateEntityDao;

    /**
     * The schema has no user table (TRANSLATE_ENTITY is its only one), so this is the same DAO:
     * the log-off wipe empties the local translation history.
     */
    public final TranslateEntityDao userDao;

    public TranslateDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig translateEntityDaoConfig = daoConfigMap.get(TranslateEntityDao.class).clone();
        translateEntityDaoConfig.initIdentityScope(type);
        translateEntityDao = new TranslateEntityDao(translateEntityDaoConfig, this);
        userDao = translateEntityDao;
        registerDao(TranslateEntity.class, translateEntityDao);
    }
}
