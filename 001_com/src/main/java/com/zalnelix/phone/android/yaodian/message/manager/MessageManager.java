/*
 * Stores and reads the chat on the device through the DbUtils held by MessageDb. Every row is
 * keyed by the pair uid (this user) and cid (the other side). Saving a sent or received message
 * follows a fixed order: the IMessage row first, then each IDrugList row pointing back to it, then
 * the IUser row's lasttime, which puts the conversation first in getConversationUsers. Reads go
 * through query, which turns a null or a thrown exception into an empty list, and withDrugs
 * reattaches drug rows by the message's database id. Status and flag changes are raw SQL updates
 * on the imessage table through exec, which prints and drops any failure.
 */
package com.zalnelix.phone.android.yaodian.message.manager;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.message.entity.IDraft;
import com.zalnelix.phone.android.yaodian.message.entity.IDrugList;
import com.zalnelix.phone.android.yaodian.message.entity.IMessage;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.message.entity.SMessage;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The older chat's store on the device (the message database of MessageDb): the conversations of a
 * user (IUser: uid the user, cid the other side), their messages (IMessage, with the drugs of a drug
 * list in IDrugList) and drafts (IDraft). Sent messages are kept with their time and status (0 sending,
 * 1 sent, 2 failed) until the Easemob acknowledgement names them; received ones unread until shown.
 */
public class MessageManager {

    /** Messages a page of the chat holds. */
    private static final int PAGE = 25;

    /**
     * The single shared instance, created lazily by getInstance; it holds no state of its own.
     */
    private static MessageManager instance;

    /**
     * synchronized so that two threads calling it first at the same moment can't each create an
     * instance.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * Looked up on every call rather than cached, so whatever DbUtils MessageDb holds at that
     * moment is used.
     */
    private DbUtils db() {
        return MessageDb.getInstance().getDbUtils();
    }

    // Conversations ------------------------------------------------------------------------------

    public IUser saveUser(IUser user) {
        return MessageDb.getInstance().saveUser(user);
    }

    /** The user's conversation with cid; one with just the two ids when none is kept yet. */
    public IUser getUser(String uid, String cid) {
        // A missing row yields a fresh unsaved IUser, so callers never get null. That IUser is
        // kept only after saveUser or touchUser writes it.
        IUser user = MessageDb.getInstance().findUser(uid, cid);
        if (user == null) {
            user = new IUser();
            user.setUid(uid);
            user.setCid(cid);
        }
        return user;
    }

    /**
     * Another name for getUser with the same arguments and result.
     */
    public IUser getChatUser(String uid, String cid) {
        return getUser(uid, cid);
    }

    public IUser getConversationUser(String uid, String cid) {
        return getUser(uid, cid);
    }

    /** The user's conversations, the latest first. */
    public List<IUser> getConversationUsers(String uid) {
        try {
            List<IUser> users = db().findAll(Selector.from(IUser.class).where("uid", "=", uid).orderBy("lasttime", true));
            return users == null ? new ArrayList<IUser>() : users;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other lookups, a failure here returns null rather than an empty list, so
            // callers must check for it.
            return null;
        }
    }

    /** Counts each conversation's unread messages into it. */
    public void fillUserList(List<IUser> users, String uid) {
        // Runs one unread query per conversation, and each query also loads drug rows, so the cost
        // grows with the number of conversations. users must not be null. Note that
        // getUnreadMessages takes cid first.
        for (IUser user : users) {
            user.setRedNum(getUnreadMessages(user.getCid(), uid).size());
        }
    }

    /** Drops the conversation with its messages and draft. */
    public void deleteConversation(String cid, String uid) {
        try {
            // Three separate deletes with no transaction around them. If one throws, the later
            // ones are skipped and the earlier ones stay done.
            db().delete(IUser.class, WhereBuilder.b("cid", "=", cid).and("uid", "=", uid));
            db().delete(IMessage.class, WhereBuilder.b("cid", "=", cid).and("uid", "=", uid));
            db().delete(IDraft.class, WhereBuilder.b("cid", "=", cid).and("uid", "=", uid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Drafts -------------------------------------------------------------------------------------

    public List<IDraft> getDrafts(String uid) {
        try {
            List<IDraft> drafts = db().findAll(Selector.from(IDraft.class).where("uid", "=", uid));
            return drafts == null ? new ArrayList<IDraft>() : drafts;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<IDraft>();
        }
    }

    public String getDraft(String cid, String uid) {
        IDraft draft = findDraft(cid, uid);
        // Returns an empty string when no draft is kept or the lookup failed, and a kept draft's
        // content as stored.
        return draft == null ? "" : draft.getContent();
    }

    /** Keeps the text typed and not sent; an empty text drops the draft. */
    public void saveDraft(String cid, String uid, String content) {
        try {
            // Looked up first so that an existing row is updated in place, instead of a second row
            // being added for the same pair.
            IDraft draft = findDraft(cid, uid);
            // null and "" both count as empty. A text of only spaces is still kept as a draft.
            if (content == null || content.isEmpty()) {
                if (draft != null) {
                    db().delete(IDraft.class, WhereBuilder.b("cid", "=", cid).and("uid", "=", uid));
                }
                return;
            }
            if (draft == null) {
                draft = new IDraft();
                draft.setCid(cid);
                draft.setUid(uid);
            }
            draft.setContent(content);
            // The moment of this save, in milliseconds, written as decimal text.
            draft.setLasttime(String.valueOf(System.currentTimeMillis()));
            // Inserts the new draft or updates the found one by its id.
            db().saveOrUpdate(draft);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IDraft findDraft(String cid, String uid) {
        try {
            // A failure also yields null, so callers treat a database error the same as no draft.
            return db().findFirst(Selector.from(IDraft.class).where("cid", "=", cid).and("uid", "=", uid));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Messages -----------------------------------------------------------------------------------

    public void insertMessage(IMessage message) {
        // Stores the message and its drug rows as given; the conversation's lasttime is not
        // touched.
        save(message);
    }

    /** Keeps a message this user sends at the given time, as sending (0). */
    public IMessage saveSentMessage(SMessage sent, long time) {
        // read is 1 because the sender has seen their own message. No msgId is passed, so the one
        // inside the SMessage is used.
        IMessage message = toMessage(sent, null, 1, time);
        // uid is the sender and cid the receiver, so the message lands in the sender's
        // conversation with the other side.
        message.setUid(sent.getFrom());
        message.setCid(sent.getTo());
        // The status stays 0 until updateStatus finds this row by the same time.
        message.setIssuccess(0);
        save(message);
        // The sender details are null, so only lasttime changes. The other side's name and picture
        // from earlier messages stay.
        touchUser(message.getUid(), message.getCid(), null, time);
        return message;
    }

    /**
     * Keeps a message received from another user (read: 1 when shown now, else 0), and the sender's
     * name and picture in the conversation.
     */
    public IMessage saveReceivedMessage(SMessage received, String msgId, int read, long time, String from, String raw) {
        IMessage message = toMessage(received, msgId, read, time);
        message.setFrom(from);
        // When the message names no receiver, the id kept under pref_user_userid is used instead.
        message.setUid(received.getTo() != null ? received.getTo() : PrefsUtils.getString2("pref_user_userid"));
        // cid is the sender, the mirror of saveSentMessage, so both directions of one chat share
        // the same uid/cid pair.
        message.setCid(from);
        message.setIssuccess(1);
        save(message);
        touchUser(message.getUid(), from, received, time);
        return message;
    }

    public IMessage saveMessage(SMessage received, String msgId, int read, long time, String from, String raw) {
        return saveReceivedMessage(received, msgId, read, time, from, raw);
    }

    /**
     * Builds a row without uid or cid; each caller sets those. datetime is the given time as
     * decimal text, and later status updates match rows on that value.
     */
    private IMessage toMessage(SMessage s, String msgId, int read, long time) {
        IMessage message = new IMessage();
        // An explicit msgId takes precedence over the id carried inside the SMessage.
        message.setMsgid(msgId != null ? msgId : s.getMsgid());
        message.setFrom(s.getFrom());
        message.setTo(s.getTo());
        message.setType(s.getType());
        message.setMessage(s.getMessage());
        message.setDatetime(String.valueOf(time));
        message.setIsread(read);
        message.setIsconfirm(s.getIsconfirm());
        message.setIscomment(s.getIscomment());
        // Each DrugList is copied field by field into an IDrugList. Without a drug list, the
        // message's list stays unset and save writes no drug rows.
        if (s.getDrugList() != null) {
            List<IDrugList> drugs = new ArrayList<IDrugList>();
            for (DrugList d : s.getDrugList()) {
                IDrugList drug = new IDrugList();
                drug.setDrugid(d.drugId);
                drug.setDrugname(d.drugName);
                drug.setDrugpic(d.drugPic);
                drug.setDrugprice(d.drugPrice);
                drug.setYibao(d.yibao);
                drug.setXiyao(d.xiyao);
                drug.setOtc(d.OTC);
                drug.setDrugnumber(d.drugNum);
                drug.setNumberType(d.numberType);
                drug.setPack(d.pack);
                drugs.add(drug);
            }
            message.setDrugList(drugs);
        }
        return message;
    }

    private void save(IMessage message) {
        try {
            // The message is written first so that it has its id before the drug rows are linked
            // to it.
            db().saveOrUpdate(message);
            if (message.getDrugList() != null) {
                for (IDrugList drug : message.getDrugList()) {
                    // The link that withDrugs later looks up through foreignIdDrugList by the
                    // message id.
                    drug.setMessage(message);
                    db().saveOrUpdate(drug);
                }
            }
        } catch (Exception e) {
            // A failure partway through leaves the message saved with only some of its drug rows.
            e.printStackTrace();
        }
    }

    /** The conversation moves to the top; a received message also brings the sender's details. */
    private void touchUser(String uid, String cid, SMessage from, long time) {
        IUser user = MessageDb.getInstance().findUser(uid, cid);
        if (user == null) {
            user = new IUser();
            user.setUid(uid);
            user.setCid(cid);
        }
        // Only non-null fields overwrite what is stored, so a message without a name keeps the
        // name an earlier message brought.
        if (from != null) {
            if (from.getName() != null) {
                user.setUsername(from.getName());
            }
            if (from.getAvatar() != null) {
                user.setAvatar(from.getAvatar());
            }
            if (from.getPhone() != null) {
                user.setPhone(from.getPhone());
            }
            if (from.getUserType() != null) {
                user.setUsertype(from.getUserType());
            }
        }
        // Set on every call, so the conversation sorts first in getConversationUsers.
        user.setLasttime(String.valueOf(time));
        try {
            // Creates the conversation row on its first message and updates it afterwards.
            db().saveOrUpdate(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A page of the conversation (offset counted from the newest), oldest first, put before the list. */
    public void loadMessages(int offset, String cid, String uid, List<IMessage> into) {
        try {
            // Reads the newest offset + 25 rows in descending order, then skips the first offset
            // rows. With offset 25 and 60 rows kept, it reads 50 and keeps rows 25 to 49, the
            // second-newest page.
            List<IMessage> newest = db().findAll(Selector.from(IMessage.class).where("cid", "=", cid).and("uid", "=", uid)
                    .orderBy("datetime", true).limit(offset + PAGE));
            // Having no more rows than offset means the history is used up, and into is left
            // untouched.
            if (newest != null && newest.size() > offset) {
                List<IMessage> page = new ArrayList<IMessage>(newest.subList(offset, newest.size()));
                // Reversed so the page runs from oldest to newest.
                Collections.reverse(page);
                for (IMessage m : page) {
                    withDrugs(m);
                }
                // Inserted at index 0 so that an older page lands above the messages already in
                // into.
                into.addAll(0, page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadMessages.
     */
    public void queryMessages(int offset, String cid, String uid, List<IMessage> into) {
        loadMessages(offset, cid, uid, into);
    }

    /** The messages received in the conversation and not shown yet, oldest first. */
    public List<IMessage> getUnreadMessages(String cid, String uid) {
        // orderBy with false sorts ascending, oldest first. Drug rows are attached to each unread
        // row.
        List<IMessage> unread = query(Selector.from(IMessage.class).where("cid", "=", cid).and("uid", "=", uid)
                .and("isread", "=", 0).orderBy("datetime", false));
        for (IMessage m : unread) {
            withDrugs(m);
        }
        return unread;
    }

    /** Messages the pull service fetched for the conversation while it was closed. */
    public List<IMessage> getPulledMessages(String cid, String uid) {
        // Returns exactly what getUnreadMessages returns for the pair.
        return getUnreadMessages(cid, uid);
    }

    public List<IMessage> queryMessages(String cid, String uid) {
        return getUnreadMessages(cid, uid);
    }

    public IMessage getLastMessage(String cid, String uid) {
        // Descending order with limit 1 gives the newest row, or null for an empty conversation.
        // Drug rows are not attached.
        List<IMessage> last = query(Selector.from(IMessage.class).where("cid", "=", cid).and("uid", "=", uid)
                .orderBy("datetime", true).limit(1));
        return last.isEmpty() ? null : last.get(0);
    }

    public IMessage getEarliestMessage(String cid, String uid) {
        // Ascending order with limit 1 gives the oldest row, or null when there is none.
        List<IMessage> first = query(Selector.from(IMessage.class).where("cid", "=", cid).and("uid", "=", uid)
                .orderBy("datetime", false).limit(1));
        return first.isEmpty() ? null : first.get(0);
    }

    public boolean hasMessages(String uid) {
        // Looks at any message in any of the user's conversations. A failed query reads as false.
        return !query(Selector.from(IMessage.class).where("uid", "=", uid).limit(1)).isEmpty();
    }

    /** Whether a conversation of the user holds a message not shown yet (the older main screen's dot). */
    public boolean hasUnread(String uid) {
        // A failed query reads as no unread message.
        return !query(Selector.from(IMessage.class).where("uid", "=", uid).and("isread", "=", 0).limit(1)).isEmpty();
    }

    /**
     * Shared by all the message reads. A null from findAll or any exception becomes an empty list,
     * so callers can use isEmpty or iterate without a check.
     */
    private List<IMessage> query(Selector selector) {
        try {
            List<IMessage> found = db().findAll(selector);
            return found == null ? new ArrayList<IMessage>() : found;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<IMessage>();
        }
    }

    private void withDrugs(IMessage message) {
        try {
            // Drug rows point to the message by its database id, so only a message read from or
            // saved to the database finds its drugs.
            List<IDrugList> drugs = db().findAll(Selector.from(IDrugList.class).where("foreignIdDrugList", "=", message.getId()));
            // An empty result leaves whatever list the message already had.
            if (drugs != null && !drugs.isEmpty()) {
                message.setDrugList(drugs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Read and status ----------------------------------------------------------------------------

    public void markAsRead(String cid, String uid) {
        // The argument order is swapped here: MessageDb.markRead takes uid first, while this
        // method takes cid first.
        MessageDb.getInstance().markRead(uid, cid);
    }

    public void clearUnreadCount(String cid, String uid) {
        markAsRead(cid, uid);
    }

    /** Every message counts as read (the guest's chats). */
    public void clearUnread() {
        // There is no where clause, so every message of every user in the table becomes read.
        exec(new SqlInfo("update imessage set isread = 1"));
    }

    /** The sent message kept at the time takes the Easemob id and the status. */
    public void updateStatus(String msgId, long time, int status) {
        // Rows are matched by datetime alone, so the caller must pass the exact time given to
        // saveSentMessage. Without an id only the status changes; with an id the stored msgid is
        // replaced too.
        if (msgId == null || msgId.isEmpty()) {
            exec(new SqlInfo("update imessage set issuccess = ? where datetime = ?", status, String.valueOf(time)));
        } else {
            exec(new SqlInfo("update imessage set issuccess = ?, msgid = ? where datetime = ?", status, msgId, String.valueOf(time)));
        }
    }

    public void updateSendStatus(String msgId, long time, int status) {
        updateStatus(msgId, time, status);
    }

    public void updateMessageStatus(String msgId, long time, int status) {
        updateStatus(msgId, time, status);
    }

    public void updateDeliveryStatus(String msgId, long time, int status) {
        updateStatus(msgId, time, status);
    }

    /** A message sent again: it moves from its old time to the new one, with the status. */
    public void updateResendStatus(String msgId, long newTime, long oldTime, int status) {
        // Moves the row to newTime first, so that the updateStatus call below can find it under
        // the new time. The order of the two steps matters.
        exec(new SqlInfo("update imessage set datetime = ?, issuccess = ? where datetime = ?",
                String.valueOf(newTime), status, String.valueOf(oldTime)));
        // The second update is needed only to store an id; it writes the status again along with
        // the id.
        if (msgId != null && !msgId.isEmpty()) {
            updateStatus(msgId, newTime, status);
        }
    }

    public void updateResentMessage(String msgId, long newTime, long oldTime, int status) {
        updateResendStatus(msgId, newTime, oldTime, status);
    }

    /** The user took the drug list of the message (into the cart). */
    public void markConfirmed(String msgId) {
        // Matches by msgid, so a message whose id was never stored can't be marked this way.
        exec(new SqlInfo("update imessage set isconfirm = 1 where msgid = ?", msgId));
    }

    /** The user rated the consultation of the message. */
    public void markCommented(String msgId) {
        exec(new SqlInfo("update imessage set iscomment = 1 where msgid = ?", msgId));
    }

    /** The two-hour reply tip (1104) stands in the conversation, so it shows once. */
    public void markTimeoutTip(String uid, String cid) {
        // A local marker row, not a received message: from is the other side and to is empty. It
        // is stored as already read, so it never counts as unread.
        IMessage tip = new IMessage();
        tip.setType(1104);
        tip.setUid(uid);
        tip.setCid(cid);
        tip.setFrom(cid);
        tip.setTo("");
        tip.setIsread(1);
        // Timed now, so it sorts after the messages already in the conversation.
        tip.setDatetime(String.valueOf(System.currentTimeMillis()));
        save(tip);
    }

    /** Whether the other side has answered in the conversation (its state kept under its id). */
    public boolean checkPromptFlag(String cid, String uid) {
        // Reads a preferences file named after cid, not the app's main one. Only the exact value
        // "open" counts; a missing key gives false.
        Context context = YDApplication.appContext;
        return "open".equals(context.getSharedPreferences(cid, Context.MODE_PRIVATE).getString("pref_close_query_state", ""));
    }

    private void exec(SqlInfo sql) {
        try {
            // Any failure is printed and dropped, so a failed update leaves the rows unchanged and
            // the caller is not told.
            db().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
