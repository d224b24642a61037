/*
 * Keeps one xUtils DbUtils handle on "message.db" and wraps the chat tables in methods that catch
 * and print their own exceptions, so callers get null, false, an empty list or a silent no-op
 * instead of an error. Call getInstance first: it builds the handle lazily and tries again
 * whenever an earlier attempt left dbUtils null. Conversation entries (RYIUser) and users (IUser)
 * are merged into stored rows rather than replaced. Messages (IMessage) are looked up by the cid
 * and uid pair. Rows older than seven days are counted and purged, together with users left
 * without messages.
 */
package com.zalnelix.phone.android.yaodian.chat;

import android.database.Cursor;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.message.entity.ConversationListEntity;
import com.zalnelix.phone.android.yaodian.message.entity.IArticle;
import com.zalnelix.phone.android.yaodian.message.entity.IDraft;
import com.zalnelix.phone.android.yaodian.message.entity.IDrugList;
import com.zalnelix.phone.android.yaodian.message.entity.IMessage;
import com.zalnelix.phone.android.yaodian.message.entity.IOrder;
import com.zalnelix.phone.android.yaodian.message.entity.IPharmacist;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageDb {
    /**
     * Null until DbUtils.create succeeds; getInstance takes a null here as a reason to build a
     * fresh instance.
     */
    private DbUtils dbUtils;
    private static MessageDb instance;
    private String logTag = "MsgDB==";
    /**
     * Passed to DaoConfig; raising it makes xUtils run the upgrade listener below the next time an
     * older database is opened, and that listener rebuilds every table from the current entity
     * classes.
     */
    private static int dbVersion = 20;

    private MessageDb() {
    }

    /**
     * 单例
     */
    public static MessageDb getInstance() {
        // Also rebuilds when an earlier creation failed, so a later call retries opening the
        // database. Otherwise it would return an instance whose methods all hit a null dbUtils and
        // fall into their catch blocks.
        if (instance == null || instance.dbUtils == null) {
            instance = new MessageDb();
            DbUtils.DaoConfig config = new DbUtils.DaoConfig(YDApplication.appContext);
            config.setDbVersion(dbVersion);
            // Overrides the directory only when the storage helper returns a non-empty path;
            // otherwise the DaoConfig default location is used.
            String dir = StorageUtils.getImageCacheDir();
            if (!TextUtils.isEmpty(dir)) {
                config.setDbDir(dir);
            }
            config.setDbName("message.db");
            // 升级时备份数据、重建表后再写回
            config.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                    try {
                        // 数据库升级操作
                        List<IUser> users = db.findAll(IUser.class);
                        List<RYIUser> rongusers = db.findAll(RYIUser.class);
                        List<IMessage> messages = db.findAll(IMessage.class);
                        List<IPharmacist> pharmacists = db.findAll(IPharmacist.class);
                        List<IArticle> articles = db.findAll(IArticle.class);
                        List<IDraft> drafts = db.findAll(IDraft.class);
                        List<IOrder> orders = db.findAll(IOrder.class);
                        List<IDrugList> drugLists = db.findAll(IDrugList.class);
                        // Dropping and then recreating lets column changes in the entity classes
                        // take effect, since createTableIfNotExist alone would keep an existing
                        // table with its old columns.
                        db.dropTable(IUser.class);
                        db.dropTable(RYIUser.class);
                        db.dropTable(IMessage.class);
                        db.dropTable(IPharmacist.class);
                        db.dropTable(IArticle.class);
                        db.dropTable(IDraft.class);
                        db.dropTable(IOrder.class);
                        db.dropTable(IDrugList.class);
                        db.createTableIfNotExist(IUser.class);
                        db.createTableIfNotExist(RYIUser.class);
                        db.createTableIfNotExist(IMessage.class);
                        db.createTableIfNotExist(IPharmacist.class);
                        db.createTableIfNotExist(IArticle.class);
                        db.createTableIfNotExist(IDraft.class);
                        db.createTableIfNotExist(IOrder.class);
                        db.createTableIfNotExist(IDrugList.class);
                        db.saveAll(users);
                        db.saveAll(rongusers);
                        db.saveAll(messages);
                        db.saveAll(pharmacists);
                        db.saveAll(articles);
                        db.saveAll(drafts);
                        db.saveAll(orders);
                        db.saveAll(drugLists);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                // Opens or creates the file and runs the upgrade listener if the stored version is
                // below dbVersion; on an exception dbUtils stays null and the next getInstance
                // call tries again.
                instance.dbUtils = DbUtils.create(config);
                // 设置 开启事务
                instance.dbUtils.configAllowTransaction(true);
                // 设置 调试模式
                instance.dbUtils.configDebug(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /** The database itself, for the older chat's store (message.manager.MessageManager). */
    public DbUtils getDbUtils() {
        return dbUtils;
    }

    /**
     * 保存融云会话列表用户
     */
    public RYIUser saveRongUser(RYIUser ryiUser) {
        // Looks up the stored row by uuid. When one exists, only the non-empty fields of the
        // argument overwrite it, so an update carrying just a new unread count keeps the stored
        // name, avatar and content. Returns the object that was saved (the stored row when one
        // existed), or null on any exception.
        try {
            LogUtils.e(logTag + "rong id==" + ryiUser.getUuid());
            RYIUser old = findRongUser(ryiUser.getUuid());
            if (old != null) {
                // 只用非空字段覆盖已有记录
                if (StringUtils.isNotEmpty(ryiUser.getName())) {
                    old.setName(ryiUser.getName());
                }
                if (StringUtils.isNotEmpty(ryiUser.getContent())) {
                    old.setContent(ryiUser.getContent());
                }
                if (StringUtils.isNotEmpty(ryiUser.getTime())) {
                    old.setTime(ryiUser.getTime());
                }
                if (StringUtils.isNotEmpty(ryiUser.getAvatarPath())) {
                    old.setAvatarPath(ryiUser.getAvatarPath());
                }
                if (StringUtils.isNotEmpty(ryiUser.getUnreadNum())) {
                    old.setUnreadNum(ryiUser.getUnreadNum());
                }
                // Saving the stored object keeps its primary key, so saveOrUpdate updates the
                // existing row instead of inserting a second row for the same uuid.
                ryiUser = old;
            }
            dbUtils.saveOrUpdate(ryiUser);
            return ryiUser;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过uuid查找用户名
     */
    public String getNameByUuid(String id) {
        try {

            // Name of the first row with this uuid; null both when no row matches and when the
            // query fails.
            RYIUser ryiUser = dbUtils.findFirst(Selector.from(RYIUser.class).where("uuid", "=", id));

            return ryiUser != null ? ryiUser.getName() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 查找某个用户的消息
     */
    public List<IMessage> findMessages(String cid, String uid) {
        List<IMessage> list = new ArrayList<IMessage>();
        try {
            // The second orderBy argument means descending, so messages come newest first; if the
            // query throws, the empty list created above is returned.
            list = dbUtils.findAll(Selector.from(IMessage.class).where("cid", "=", cid).and("uid", "=", uid)
                    .orderBy("datetime", true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 新登录用户, 重分配游客的uid
     */
    public void reassignUid(String uid) {
        try {
            // Runs only when no IUser row with cid '1026756' exists for the new uid. Rows of that
            // cid with an empty uid are then given this uid; in imessage both the uid and toU
            // columns are set. If the user already has a row, the empty-uid rows stay untouched.
            if (!hasUser(uid)) {
                dbUtils.execNonQuery(new SqlInfo("update imessage set  toU=?,uid = ?"
                        + " where cid='1026756' and uid = '' ", uid, uid));
                dbUtils.execNonQuery(new SqlInfo("update iuser set  uid=? where cid='1026756'"
                        + " and uid = '' ", uid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 找出待上传的消息，返回最早一条未上传的消息
     */
    public IMessage findUnuploadedMessage(String uid, String cid) {
        try {
            // Matches messages in this conversation sent from cid (fromU equals cid) that still
            // have isupload 0. The ascending datetime order makes findFirst return the oldest such
            // message, or null when none is pending.
            IMessage msg = dbUtils.findFirst(Selector.from(IMessage.class).where("uid", "=", uid).and("cid", "=", cid)
                    .and("fromU", "=", cid).and("isupload", "=", 0).orderBy("datetime", false));
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置消息为已读
     */
    public void markRead(String uid, String cid) {
        try {
            // Sets isread on every message of the cid and uid pair in one statement.
            dbUtils.execNonQuery(new SqlInfo("update imessage set isread = 1 where cid=?"
                    + "and uid=?", cid, uid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除所有
     */
    public void clearAll() {
        try {
            // The deletes run in sequence; an exception stops the rest, so later tables keep their
            // rows.
            dbUtils.deleteAll(IUser.class);
            dbUtils.deleteAll(IMessage.class);
            dbUtils.deleteAll(IPharmacist.class);
            dbUtils.deleteAll(IArticle.class);
            dbUtils.deleteAll(IDraft.class);
            dbUtils.deleteAll(IOrder.class);
            dbUtils.deleteAll(IDrugList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查找是否有过期需要删除的消息
     */
    public boolean hasExpiredMessages() {
        boolean yes = false;
        try {
            // 超过7天的消息视为过期
            String sql = "select count(1) as count from imessage where datetime < '"
                    + (System.currentTimeMillis() - 604800000L) + "'";
            Cursor cursor = dbUtils.execQuery(sql);
            // The count query returns one row, and a count above zero gives true; false stays when
            // the cursor has no row or the query throws.
            if (cursor.moveToFirst()) {
                int num = cursor.getInt(cursor.getColumnIndex("count"));
                LogUtils.w("num==========" + num);
                cursor.close();
                yes = num > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yes;
    }

    public boolean hasUser(String uid) {
        try {
            // True only when an IUser row with the fixed cid '1026756' and this uid exists;
            // reassignUid relies on this check.
            IUser u = dbUtils.findFirst(Selector.from(IUser.class).where("cid", "=", "1026756").and
                    ("uid", "=", uid));
            return u != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean hasMessages() {
        try {
            // findFirst without a condition returns any row, so this is true as soon as the
            // message table holds at least one row.
            IMessage msg = dbUtils.findFirst(Selector.from(IMessage.class));
            return msg != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存融云会话列表用户
     */
    public void saveConversations(List<ConversationListEntity> conversations) {
        try {
            // Each entry is copied into a new RYIUser and merged with any stored row the same way
            // saveRongUser does, so empty fields in an entry never erase stored values. An
            // exception ends the loop, leaving earlier entries saved and later ones unsaved.
            for (ConversationListEntity rongUser : conversations) {
                RYIUser ryiUser = new RYIUser();
                ryiUser.setUuid(rongUser.getUuid());
                ryiUser.setName(rongUser.getName());
                ryiUser.setAvatarPath(rongUser.getAvatarPath());
                ryiUser.setUnreadNum(rongUser.getUnreadNum());
                ryiUser.setTime(rongUser.getTime());
                ryiUser.setContent(rongUser.getContent());

                RYIUser old = findRongUser(rongUser.getUuid());
                if (old != null) {
                    // 只用非空字段覆盖已有记录
                    if (StringUtils.isNotEmpty(ryiUser.getName())) {
                        old.setName(ryiUser.getName());
                    }
                    if (StringUtils.isNotEmpty(ryiUser.getContent())) {
                        old.setContent(ryiUser.getContent());
                    }
                    if (StringUtils.isNotEmpty(ryiUser.getTime())) {
                        old.setTime(ryiUser.getTime());
                    }
                    if (StringUtils.isNotEmpty(ryiUser.getAvatarPath())) {
                        old.setAvatarPath(ryiUser.getAvatarPath());
                    }
                    if (StringUtils.isNotEmpty(ryiUser.getUnreadNum())) {
                        old.setUnreadNum(ryiUser.getUnreadNum());
                    }
                    ryiUser = old;
                }
                dbUtils.saveOrUpdate(ryiUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过uuid查找融云用户
     */
    public RYIUser findRongUser(String id) {
        try {
            // Returns null both when no row has this uuid and when the query fails.
            return dbUtils.findFirst(Selector.from(RYIUser.class).where("uuid", "=", id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存用户, 不重写lasttime和id
     */
    public IUser saveUser(IUser iUser) {
        try {
            // Keeps the stored row's id and lasttime, so saveOrUpdate updates that row and callers
            // cannot change lasttime through this method. A user with no stored row is inserted
            // with the values it carries.
            IUser old = findUser(iUser.getUid(), iUser.getCid());
            if (old != null) {
                iUser.setId(old.getId());
                iUser.setLasttime(old.getLasttime());
            }
            dbUtils.saveOrUpdate(iUser);
            return iUser;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过uid和cid查找用户
     */
    public IUser findUser(String uid, String cid) {
        try {
            // First row matching both uid and cid, or null.
            return dbUtils.findFirst(Selector.from(IUser.class).where("uid", "=", uid).and("cid", "=", cid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除过期的消息并且删除孤儿用户
     */
    public void deleteExpired() {
        try {
            // Messages are deleted first, then users: the second statement removes every IUser
            // whose uid appears on no remaining message. Running it earlier would keep users whose
            // messages are about to go.
            String sql = "delete from imessage where datetime < '"
                    + (System.currentTimeMillis() - 604800000L) + "'";
            dbUtils.execNonQuery(sql);
            dbUtils.execNonQuery("delete from iuser where uid not in (select distinct uid from imessage)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
