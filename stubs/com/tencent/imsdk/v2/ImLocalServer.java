/*
 * Stand-in for the chat vendor's cloud behind the chat SDK (Tencent Cloud IM): an in-process chat
 * service. It keeps the groups' members, each conversation's message log and, per user, the
 * conversations with their unread counts, and delivers every message to its receivers. Events for
 * the logged-in user reach the SDK's listeners on the main looper, as the SDK's callbacks do.
 * A message from another user comes in through the static calls sendAs, sendGroupAs and sendImageAs,
 * e.g. from the start console: com.tencent.imsdk.v2.ImLocalServer sendAs "bob" "alice" "hi".
 * A group is open: whoever sends to it is a member and gets what the others send to it.
 * Pictures are kept under <tmp>/imlocal as origin, thumb (198 px at most) and large (720 px at most).
 */
package com.tencent.imsdk.v2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public final class ImLocalServer {
    static final int ERR_IMAGE_UNREADABLE = 6004;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    static final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMSimpleMsgListener> simpleListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMAdvancedMsgListener> advancedListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();

    private static boolean initialized;
    private static String me;
    private static long lastSeq;
    /** Message logs by "group_<group>" or by the pair of users of a one-to-one chat. */
    private static final Map<String, List<V2TIMMessage>> logs = new HashMap<>();
    private static final Map<String, Set<String>> groupMembers = new HashMap<>();
    /** Per user, their conversations by conversation id. */
    private static final Map<String, Map<String, ConversationState>> conversations = new HashMap<>();

    private static final class ConversationState {
        int unread;
        boolean shown;
    }

    private ImLocalServer() {
    }

    // ---- messages from other users (console calls) ----

    public static String sendAs(String from, String toUser, String text) {
        return receive(from, text(text), toUser, null);
    }

    public static String sendGroupAs(String from, String groupID, String text) {
        return receive(from, text(text), null, groupID);
    }

    public static String sendImageAs(String from, String toUser, String path) {
        return receive(from, image(path), toUser, null);
    }

    private static String receive(String from, V2TIMMessage m, String toUser, String groupID) {
        if (TextUtils.isEmpty(from) || (TextUtils.isEmpty(toUser) && TextUtils.isEmpty(groupID)))
            throw new IllegalArgumentException("a sender and a receiver are needed");
        Runnable events = deliver(from, m, toUser, groupID);
        if (m.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL)
            throw new IllegalArgumentException("not a readable picture: " + m.imagePath);
        post(events);
        return m.msgID;
    }

    // ---- the SDK's calls ----

    static V2TIMMessage text(String text) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        m.textElem = new V2TIMTextElem(text);
        return m;
    }

    static V2TIMMessage custom(byte[] data) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        m.customElem = new V2TIMCustomElem(data);
        return m;
    }

    static V2TIMMessage image(String path) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        m.imagePath = path;
        return m;
    }

    static synchronized void init() {
        initialized = true;
    }

    static synchronized String loginUser() {
        return me;
    }

    static void login(String userID, String userSig, V2TIMCallback cb) {
        synchronized (ImLocalServer.class) {
            if (!initialized) {
                fail(cb::onError, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                return;
            }
            // Any non-empty userSig is accepted, unlike the real service, which checks that the
            // signature is valid for the userID and rejects it when it is not.
            if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
                fail(cb::onError, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
                return;
            }
            me = userID;
        }
        post(cb::onSuccess);
        post(() -> {
            for (V2TIMSDKListener l : sdkListeners) l.onConnectSuccess();
            for (V2TIMConversationListener l : conversationListeners) {
                l.onSyncServerStart();
                l.onSyncServerFinish();
            }
        });
    }

    static void logout(V2TIMCallback cb) {
        synchronized (ImLocalServer.class) {
            me = null;
        }
        post(cb::onSuccess);
    }

    /** Sends m from the logged-in user to a user, or to a group when groupID is given. */
    static String send(V2TIMMessage m, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> cb) {
        String from = user(cb::onError);
        if (from == null)
            return null;
        if (m == null || (TextUtils.isEmpty(receiver) && TextUtils.isEmpty(groupID))) {
            fail(cb::onError, ERR_INVALID_PARAMETERS, "no message or no receiver");
            return null;
        }
        Runnable events = deliver(from, m, receiver, groupID);
        if (m.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
            fail(cb::onError, ERR_IMAGE_UNREADABLE, "not a readable picture: " + m.imagePath);
        } else {
            post(() -> {
                if (cb instanceof V2TIMSendCallback)
                    ((V2TIMSendCallback<V2TIMMessage>) cb).onProgress(100);
                cb.onSuccess(m);
            });
        }
        post(events);
        return m.msgID;
    }

    static void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> cb) {
        V2TIMConversationResult result;
        synchronized (ImLocalServer.class) {
            String viewer = user(cb::onError);
            if (viewer == null)
                return;
            if (nextSeq < 0 || count < 0) {
                fail(cb::onError, ERR_INVALID_PARAMETERS, "nextSeq and count must not be negative");
                return;
            }
            List<V2TIMConversation> all = new ArrayList<>();
            for (String id : state(viewer).keySet()) {
                V2TIMConversation c = conversation(viewer, id);
                if (c.lastMessage != null)
                    all.add(c);
            }
            all.sort((a, b) -> Long.compare(b.lastMessage.seq, a.lastMessage.seq));
            int start = (int) Math.min(nextSeq, all.size());
            int end = Math.min(all.size(), start + count);
            result = new V2TIMConversationResult(end, end >= all.size(), new ArrayList<>(all.subList(start, end)));
        }
        post(() -> cb.onSuccess(result));
    }

    static void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> cb) {
        V2TIMConversation c;
        synchronized (ImLocalServer.class) {
            String viewer = user(cb::onError);
            if (viewer == null)
                return;
            c = conversation(viewer, conversationID);
        }
        if (c == null)
            fail(cb::onError, ERR_INVALID_PARAMETERS, "invalid conversationID " + conversationID);
        else
            post(() -> cb.onSuccess(c));
    }

    static void deleteConversation(String conversationID, V2TIMCallback cb) {
        synchronized (ImLocalServer.class) {
            String viewer = owner(conversationID, cb);
            if (viewer == null)
                return;
            // Deleting here only hides the conversation and clears its unread count, and its log
            // stays. getHistory therefore still returns the old messages, and the next message
            // shows the conversation again with its history. The SDK also deletes the
            // conversation's messages.
            ConversationState s = state(viewer).get(conversationID);
            if (s != null) {
                s.shown = false;
                s.unread = 0;
            }
        }
        post(cb::onSuccess);
    }

    /** The signed-in user when conversationID is one of their conversations; else reports why and gives null. */
    private static String owner(String conversationID, V2TIMCallback cb) {
        String viewer = user(cb::onError);
        if (viewer != null && conversation(viewer, conversationID) == null) {
            fail(cb::onError, ERR_INVALID_PARAMETERS, "invalid conversationID " + conversationID);
            return null;
        }
        return viewer;
    }

    static void getTotalUnreadMessageCount(V2TIMValueCallback<Long> cb) {
        long total = 0;
        synchronized (ImLocalServer.class) {
            String viewer = user(cb::onError);
            if (viewer == null)
                return;
            for (ConversationState s : state(viewer).values())
                total += s.unread;
        }
        final Long count = total;
        post(() -> cb.onSuccess(count));
    }

    static void markAsRead(String conversationID, V2TIMCallback cb) {
        final List<V2TIMConversation> changed = new ArrayList<>();
        synchronized (ImLocalServer.class) {
            String viewer = owner(conversationID, cb);
            if (viewer == null)
                return;
            ConversationState s = state(viewer).get(conversationID);
            if (s != null && s.unread > 0) {
                s.unread = 0;
                changed.add(conversation(viewer, conversationID));
            }
        }
        post(cb::onSuccess);
        post(() -> conversationEvents(Collections.emptyList(), changed));
    }

    /** Newest first: at most count messages older than lastMsg (or the newest when it is null). */
    static void getHistory(String userID, String groupID, int count, V2TIMMessage lastMsg,
                           V2TIMValueCallback<List<V2TIMMessage>> cb) {
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (ImLocalServer.class) {
            String viewer = user(cb::onError);
            if (viewer == null)
                return;
            if (TextUtils.isEmpty(userID) && TextUtils.isEmpty(groupID)) {
                fail(cb::onError, ERR_INVALID_PARAMETERS, "no user or group");
                return;
            }
            String key = groupID != null ? "group_" + groupID : pairKey(viewer, userID);
            List<V2TIMMessage> log = logs.getOrDefault(key, Collections.emptyList());
            for (int i = log.size() - 1; i >= 0 && page.size() < count; i--) {
                V2TIMMessage m = log.get(i);
                if ((lastMsg == null || m.seq < lastMsg.seq) && visible(m, viewer))
                    page.add(m);
            }
        }
        post(() -> cb.onSuccess(page));
    }

    // ---- the service ----

    /**
     * Stores m as sent by from and counts it unread for its receivers; a picture that cannot be read
     * is kept as failed, for its sender only. Returns the listener events that it makes.
     */
    private static synchronized Runnable deliver(String from, V2TIMMessage m, String receiver, String groupID) {
        m.sender = from;
        m.groupID = TextUtils.isEmpty(groupID) ? null : groupID;
        m.receiver = m.groupID == null ? receiver : null;
        m.seq = ++lastSeq;
        m.timestamp = System.currentTimeMillis() / 1000;
        m.msgID = from + "-" + m.timestamp + "-" + m.seq;
        boolean ok = m.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE || storeImage(m);
        m.status = ok ? V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC : V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;

        Set<String> receivers = new LinkedHashSet<>();
        if (m.groupID != null) {
            Set<String> members = groupMembers.computeIfAbsent(m.groupID, g -> new LinkedHashSet<>());
            members.add(from);
            receivers.addAll(members);
            receivers.remove(from);
        } else {
            receivers.add(receiver);
        }
        logs.computeIfAbsent(logKey(m), k -> new ArrayList<>()).add(m);

        final List<V2TIMConversation> created = new ArrayList<>();
        final List<V2TIMConversation> changed = new ArrayList<>();
        touch(from, m, false, created, changed);
        if (ok) {
            for (String r : receivers)
                touch(r, m, true, created, changed);
        }
        final boolean toMe = ok && receivers.contains(me);
        return () -> {
            if (toMe)
                messageEvents(m);
            conversationEvents(created, changed);
        };
    }

    /** Shows the user's conversation of m again, counts m unread if asked, and notes the change for the logged-in user. */
    private static void touch(String user, V2TIMMessage m, boolean unread,
                              List<V2TIMConversation> created, List<V2TIMConversation> changed) {
        String id = conversationID(m, user);
        ConversationState s = state(user).get(id);
        boolean isNew = s == null || !s.shown;
        if (s == null) {
            s = new ConversationState();
            state(user).put(id, s);
        }
        s.shown = true;
        if (unread)
            s.unread++;
        if (user.equals(me) && initialized)
            (isNew ? created : changed).add(conversation(user, id));
    }

    private static void messageEvents(V2TIMMessage m) {
        for (V2TIMSimpleMsgListener l : simpleListeners) {
            if (m.groupID == null && m.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT)
                l.onRecvC2CTextMessage(m.msgID, new V2TIMUserInfo(m.sender), m.textElem.getText());
            else if (m.groupID == null && m.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM)
                l.onRecvC2CCustomMessage(m.msgID, new V2TIMUserInfo(m.sender), m.customElem.getData());
            else if (m.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT)
                l.onRecvGroupTextMessage(m.msgID, m.groupID, new V2TIMGroupMemberInfo(m.sender), m.textElem.getText());
            else if (m.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM)
                l.onRecvGroupCustomMessage(m.msgID, m.groupID, new V2TIMGroupMemberInfo(m.sender), m.customElem.getData());
        }
        for (V2TIMAdvancedMsgListener l : advancedListeners)
            l.onRecvNewMessage(m);
    }

    private static void conversationEvents(List<V2TIMConversation> created, List<V2TIMConversation> changed) {
        for (V2TIMConversationListener l : conversationListeners) {
            if (!created.isEmpty())
                l.onNewConversation(created);
            if (!changed.isEmpty())
                l.onConversationChanged(changed);
        }
    }

    /** The viewer's conversation "c2c_<user>" or "group_<group>" (no last message when it is hidden); null for another id. */
    private static V2TIMConversation conversation(String viewer, String conversationID) {
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = conversationID;
        String key;
        if (conversationID != null && conversationID.startsWith("c2c_") && conversationID.length() > 4) {
            c.type = V2TIMConversation.V2TIM_C2C;
            c.userID = conversationID.substring(4);
            key = pairKey(viewer, c.userID);
        } else if (conversationID != null && conversationID.startsWith("group_") && conversationID.length() > 6) {
            c.type = V2TIMConversation.V2TIM_GROUP;
            c.groupID = conversationID.substring(6);
            // Every group is given the fixed type Public, whereas the service reports each group
            // with the type it was created with.
            c.groupType = "Public";
            key = conversationID;
        } else {
            return null;
        }
        ConversationState s = state(viewer).get(conversationID);
        if (s != null && s.shown) {
            c.unreadCount = s.unread;
            List<V2TIMMessage> log = logs.getOrDefault(key, Collections.emptyList());
            for (int i = log.size() - 1; i >= 0 && c.lastMessage == null; i--) {
                if (visible(log.get(i), viewer))
                    c.lastMessage = log.get(i);
            }
        }
        return c;
    }

    private static Map<String, ConversationState> state(String user) {
        return conversations.computeIfAbsent(user, u -> new HashMap<>());
    }

    private static String conversationID(V2TIMMessage m, String viewer) {
        if (m.groupID != null)
            return "group_" + m.groupID;
        return "c2c_" + (viewer.equals(m.sender) ? m.receiver : m.sender);
    }

    private static String logKey(V2TIMMessage m) {
        return m.groupID != null ? "group_" + m.groupID : pairKey(m.sender, m.receiver);
    }

    private static String pairKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + "\n" + b : b + "\n" + a;
    }

    /** A failed message is only on its sender's device. */
    private static boolean visible(V2TIMMessage m, String viewer) {
        return m.status != V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL || viewer.equals(m.sender);
    }

    /** Keeps the picture as origin, thumb and large; false when the file is not a readable picture. */
    private static boolean storeImage(V2TIMMessage m) {
        if (TextUtils.isEmpty(m.imagePath))
            return false;
        File file = new File(m.imagePath);
        File dir = new File(System.getProperty("java.io.tmpdir"), "imlocal");
        String name = m.msgID.replaceAll("[^A-Za-z0-9_-]", "_");
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext())
                return false;
            ImageReader reader = readers.next();
            String format = reader.getFormatName().toLowerCase();
            reader.setInput(in);
            BufferedImage picture = reader.read(0);
            reader.dispose();
            Files.createDirectories(dir.toPath());
            File origin = new File(dir, name + "_origin." + format);
            Files.copy(file.toPath(), origin.toPath(), StandardCopyOption.REPLACE_EXISTING);
            add(m, origin, picture.getWidth(), picture.getHeight());
            int[] limits = {198, 720};
            String[] kinds = {"_thumb.", "_large."};
            for (int i = 0; i < limits.length; i++) {
                float scale = Math.min(1f, limits[i] / (float) Math.max(picture.getWidth(), picture.getHeight()));
                int w = Math.max(1, Math.round(picture.getWidth() * scale));
                int h = Math.max(1, Math.round(picture.getHeight() * scale));
                BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = scaled.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(picture, 0, 0, w, h, null);
                g.dispose();
                File f = new File(dir, name + kinds[i] + format);
                if (!ImageIO.write(scaled, format, f))
                    ImageIO.write(scaled, "png", f);
                add(m, f, w, h);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            m.imageElem.getImageList().clear();
            return false;
        }
    }

    private static void add(V2TIMMessage m, File f, int width, int height) {
        m.imageElem.getImageList().add(new V2TIMImageElem.V2TIMImage((int) f.length(), width, height, Uri.fromFile(f).toString()));
    }

    /** The logged-in user, or null after the error has gone to onError. */
    private static synchronized String user(BiConsumer<Integer, String> onError) {
        if (!initialized) {
            fail(onError, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return null;
        }
        if (me == null) {
            fail(onError, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        return me;
    }

    private static void fail(BiConsumer<Integer, String> onError, int code, String desc) {
        post(() -> onError.accept(code, desc));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
