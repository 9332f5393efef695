/*
 * Exercises the chat bridge from the Lua console against a local chat service that can also act as
 * other users. Tests log in first, then run console lines through lua, which collects the events
 * the app sends to Lua handlers while those lines run. The helpers names and event pick those
 * events apart. Handler 7 is registered before each test, so events without an explicit handler
 * number arrive with ID 7.
 */
package com.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.LuaConsole;
import org.cocos2dx.lua.AppStart;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The chat commands as Lua calls them from the console, with other users' messages from the chat service. */
@RunWith(RobolectricTestRunner.class)
public class TencentIMTest {
    /**
     * Console prefixes: IM targets the chat class, and SERVICE targets the local service that
     * injects other users' messages.
     */
    private static final String IM = "com.IM.TencentIM ";
    private static final String SERVICE = "com.tencent.imsdk.v2.ImLocalServer ";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void start() {
        AppStart.launch(null);
        LuaConsole.execute(IM + "registerHandler 7");
    }

    /** Runs the console lines, lets the app answer, and returns what reached Lua meanwhile ("ID json"). */
    private static List<String> lua(String... lines) {
        // The sent list is shared across calls, so its size before the lines marks where this
        // batch's events begin.
        int from = Cocos2dxLuaJavaBridge.sent.size();
        for (String line : lines) {
            String out = LuaConsole.execute(line);
            // Console output starting with !! ERROR fails the test at once and names the line.
            assertFalse(line + " " + out, out != null && out.startsWith("!! ERROR"));
        }
        AppStart.follow();
        // Copied because subList is a view over a list that later calls keep growing.
        return new ArrayList<>(Cocos2dxLuaJavaBridge.sent.subList(from, Cocos2dxLuaJavaBridge.sent.size()));
    }

    private static List<String> names(List<String> sent) throws Exception {
        List<String> names = new ArrayList<>();
        for (String s : sent) {
            int space = s.indexOf(' ');
            // Turns 7 {"eventName":"onLoginSuccess",...} into "7 onLoginSuccess".
            names.add(s.substring(0, space) + " " + new JSONObject(s.substring(space + 1)).getString("eventName"));
        }
        return names;
    }

    private static JSONObject event(List<String> sent, String name) throws Exception {
        for (String s : sent) {
            JSONObject json = new JSONObject(s.substring(s.indexOf(' ') + 1));
            if (json.getString("eventName").equals(name))
                return json;
        }
        // Returns the first event with the given name; fail throws, so the null return is never
        // reached.
        fail(name + " not in " + sent);
        return null;
    }

    private static void login(String user) {
        lua(IM + "login \"" + user + "\" \"sig\"");
    }

    @Test
    public void logsInAndOutAndRefusesAnEmptyUser() throws Exception {
        JSONObject failed = event(lua(IM + "login \"\" \"sig\""), "onLoginFail");
        assertEquals(6017, failed.getInt("code"));
        assertEquals("userID or userSig is empty", failed.getString("desc"));

        assertEquals(List.of("7 onLoginSuccess", "7 onSyncServerFinish"), names(lua(IM + "login \"ann\" \"sig\"")));
        // The logout argument names the handler, so the event arrives with ID 9 rather than 7.
        assertEquals(List.of("9 onLogoutSuccess"), names(lua(IM + "logout 9")));
        assertEquals("not logged in", event(lua(IM + "sendMessage \"bob\" \"hi\" false"), "onSendFail").getString("desc"));
    }

    @Test
    public void sendsTextAndCustomMessagesToUsersAndGroups() throws Exception {
        login("sam");
        // "aGVsbG8g5L2g5aW9" is Base64 for "hello 你好"
        JSONObject text = event(lua(IM + "sendMessageNew \"tom\" \"aGVsbG8g5L2g5aW9\" false true"), "onSendC2CTextSuccess");
        assertEquals("hello 你好", text.getString("msgcontent"));
        assertEquals("tom", text.getString("UserID"));
        // Here the third argument marks a custom message and the fourth marks Base64, so the JSON
        // payload comes back unchanged.
        assertEquals("{\"k\":1}", event(lua(IM + "sendMessageNew \"tom\" \"{\\\"k\\\":1}\" true false"),
                "onSendC2CCustomSuccess").getString("msgcontent"));
        JSONObject group = event(lua(IM + "sendGroupMessageNew \"room\" \"aGk=\" false true"), "onSendGroupTextSuccess");
        assertEquals("hi", group.getString("msgcontent"));
        assertEquals("sam", group.getString("UserID"));
        assertEquals("room", group.getString("GroupID"));
        assertEquals("x", event(lua(IM + "sendGroupMessage \"room\" \"x\" true"), "onSendGroupCustomSuccess").getString("msgcontent"));

        // "%%" is not valid Base64, so nothing is sent and no event reaches Lua.
        assertEquals(List.of(), lua(IM + "sendMessageNew \"tom\" \"%%\" false true"));
        assertEquals("no message or no receiver", event(lua(IM + "sendMessage \"\" \"hi\" false"), "onSendFail").getString("desc"));
        login("tom");
        // Tom's unread count is 2: the text and custom messages sam sent him. The undecodable one
        // never went out.
        assertEquals(2, event(lua(IM + "getTotalUnreadMessageCount"), "getTotalUnreadMessageCountSuccess").getInt("msgCount"));
    }

    @Test
    public void sendsAnImageWithItsSizesOrTellsTheFailure() throws Exception {
        File picture = tmp.newFile("p.png");
        ImageIO.write(new BufferedImage(1000, 500, BufferedImage.TYPE_INT_RGB), "png", picture);
        File text = tmp.newFile("t.png");
        Files.write(text.toPath(), "not a picture".getBytes());
        login("ivy");

        JSONObject sent = event(lua(IM + "sendImageMessage \"jon\" \"" + picture + "\" \"\""), "sendImageMessageSuccess");
        // The 1000x500 picture is expected at three widths, 1000, 720 and 198, and the heights
        // keep the 2:1 ratio.
        assertEquals("1000,720,198", sent.getString("widths"));
        assertEquals("500,360,99", sent.getString("heights"));
        assertEquals(String.valueOf(picture.length()), sent.getString("sizes").split(",")[0]);
        assertEquals("jon", sent.getString("toMomoId"));
        // The message text holds ||-separated fields; the third is a file URI that must point at
        // an existing file.
        assertTrue(new File(new java.net.URI(sent.getString("msg").split("\\|\\|")[2])).isFile());

        JSONObject failed = event(lua(IM + "sendImageMessage \"jon\" \"" + text + "\" \"\""), "sendImageMessageFail");
        // A file that does not decode as an image fails with code 6004, and the latest history
        // entry is stored with localCustomData bannedImg.
        assertEquals(6004, failed.getInt("code"));
        JSONObject last = event(lua(IM + "getC2CHistoryMessageList \"jon\" 5 true"), "getC2CHistoryMessageSuccess")
                .getJSONArray("list").getJSONObject(0);
        assertEquals("bannedImg", last.getJSONObject("msgcontent").getString("localCustomData"));
    }

    @Test
    public void receivesMessagesFromOtherUsersInRealTime() throws Exception {
        login("eve");
        List<String> first = lua(SERVICE + "sendAs \"max\" \"eve\" \"hi\"");
        // The first message from max opens a conversation (onNewConversation) and the second only
        // changes it. A message addressed to someone other than eve sends eve nothing.
        assertEquals(List.of("7 onRecvC2CTextMessage", "7 onNewConversation"), names(first));
        assertEquals("max", event(first, "onRecvC2CTextMessage").getString("UserID"));
        assertEquals("hi", event(first, "onRecvC2CTextMessage").getString("msgcontent"));
        assertEquals(List.of("7 onRecvC2CTextMessage", "7 onConversationChanged"), names(lua(SERVICE + "sendAs \"max\" \"eve\" \"again\"")));
        assertEquals(List.of(), lua(SERVICE + "sendAs \"max\" \"someone\" \"not for eve\""));

        // Eve sends to club first, after which max's group message is expected to reach her.
        lua(IM + "sendGroupMessage \"club\" \"joining\" false");
        JSONObject group = event(lua(SERVICE + "sendGroupAs \"max\" \"club\" \"welcome\""), "onRecvGroupTextSuccess");
        assertEquals("club", group.getString("GroupID"));
        assertEquals("max", group.getString("UserID"));

        File picture = tmp.newFile("p.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        JSONObject image = event(lua(SERVICE + "sendImageAs \"max\" \"eve\" \"" + picture + "\""), "onRecvImageMessage");
        assertEquals("max", image.getString("fromMomoId"));
        assertEquals("eve", image.getString("toMomoId"));
        // A 40x30 picture is not enlarged, so all three widths stay 40.
        assertEquals("40,40,40", image.getString("widths"));
    }

    @Test
    public void pagesFetchesAndDeletesConversations() throws Exception {
        login("kim");
        // Three console lines run in one batch: lee and ray write to kim, then kim replies to lee,
        // which makes lee's the latest conversation.
        lua(SERVICE + "sendAs \"lee\" \"kim\" \"1\"", SERVICE + "sendAs \"ray\" \"kim\" \"2\"", IM + "sendMessage \"lee\" \"3\" false");

        JSONObject page = event(lua(IM + "getConversationList \"0\" 1"), "getConversationListSuccess");
        // With page size 1 from sequence 0, lee's conversation comes first and nextSeq is 1. Its
        // last message is kim's reply.
        assertEquals(1, page.getLong("nextSeq"));
        assertFalse(page.getBoolean("isFinished"));
        JSONObject lee = page.getJSONArray("list").getJSONObject(0);
        assertEquals("c2c_lee", lee.getString("ConversationID"));
        assertEquals("kim", lee.getJSONObject("LastMessage").getString("fromUserID"));
        page = event(lua(IM + "getConversationList \"1\" 1"), "getConversationListSuccess");
        assertTrue(page.getBoolean("isFinished"));
        assertEquals("c2c_ray", page.getJSONArray("list").getJSONObject(0).getString("ConversationID"));
        // A sequence of 2^32, past the 32-bit range, still returns a finished page.
        page = event(lua(IM + "getConversationList \"4294967296\" 1"), "getConversationListSuccess");
        assertTrue(page.getBoolean("isFinished"));

        JSONObject one = event(lua(IM + "getConversation \"c2c_lee\""), "getConversationSuccess");
        // Kim's reply does not clear lee's unread message, so the count is 1. An unknown ID
        // answers with getConversationListFail.
        assertEquals(1, one.getInt("UnreadCount"));
        assertEquals(List.of("7 getConversationListFail"), names(lua(IM + "getConversation \"c2c_nobody\"")));

        assertEquals(List.of("7 deleteConversationSuccess"), names(lua(IM + "deleteConversation \"c2c_lee\"")));
        page = event(lua(IM + "getConversationList \"0\" 5"), "getConversationListSuccess");
        assertEquals(1, page.getJSONArray("list").length());
        // Deleting lee's conversation leaves ray's alone in the list, and the total unread drops
        // to ray's one message.
        assertEquals(1, event(lua(IM + "getTotalUnreadMessageCount"), "getTotalUnreadMessageCountSuccess").getInt("msgCount"));
    }

    @Test
    public void pagesHistoryNewestFirst() throws Exception {
        login("ada");
        lua(SERVICE + "sendAs \"bo\" \"ada\" \"m1\"", IM + "sendMessage \"bo\" \"m2\" false", SERVICE + "sendAs \"bo\" \"ada\" \"m3\"");

        // The history runs m1 from bo, m2 from ada, m3 from bo. A page of 2 with true starts at
        // the newest, giving m3 and then m2 marked isSelf. False continues to m1 and finishes with
        // next -1.
        JSONObject page = event(lua(IM + "getC2CHistoryMessageList \"bo\" 2 true"), "getC2CHistoryMessageSuccess");
        assertFalse(page.getBoolean("isFinished"));
        assertEquals("m3", page.getJSONArray("list").getJSONObject(0).getString("msgcontent"));
        assertTrue(page.getJSONArray("list").getJSONObject(1).getBoolean("isSelf"));
        page = event(lua(IM + "getC2CHistoryMessageList \"bo\" 2 false"), "getC2CHistoryMessageSuccess");
        assertTrue(page.getBoolean("isFinished"));
        assertEquals(-1, page.getInt("next"));
        assertEquals("m1", page.getJSONArray("list").getJSONObject(0).getString("msgcontent"));

        lua(IM + "sendGroupMessage \"band\" \"g1\" false", SERVICE + "sendGroupAs \"bo\" \"band\" \"g2\"");
        page = event(lua(IM + "getGroupHistoryMessageList \"band\" 5 true"), "getGroupHistoryMessageSuccess");
        // Both group messages are listed, with the newest, from bo, first.
        assertEquals(2, page.getJSONArray("list").length());
        assertEquals("bo", page.getJSONArray("list").getJSONObject(0).getString("UserID"));
    }

    @Test
    public void unreadCountComesToZeroWhenReadAndAReplyGoesOut() throws Exception {
        login("joy");
        lua(SERVICE + "sendAs \"pat\" \"joy\" \"one\"", SERVICE + "sendAs \"pat\" \"joy\" \"two\"");
        assertEquals(2, event(lua(IM + "getTotalUnreadMessageCount"), "getTotalUnreadMessageCountSuccess").getInt("msgCount"));
        assertEquals(2, event(lua(IM + "getC2CHistoryMessageList \"pat\" 20 true"), "getC2CHistoryMessageSuccess")
                .getJSONArray("list").length());

        // Marking pat's conversation read brings the total to 0, and a reply still goes out
        // afterwards.
        assertEquals("pat", event(lua(IM + "markMessageAsRead \"pat\" 1"), "setReadMessageSuccess").getString("targetId"));
        assertEquals(0, event(lua(IM + "getTotalUnreadMessageCount"), "getTotalUnreadMessageCountSuccess").getInt("msgCount"));
        assertEquals("three", event(lua(IM + "sendMessage \"pat\" \"three\" false"), "onSendC2CTextSuccess").getString("msgcontent"));
    }

    @Test
    public void curTimeIsTheTimeStampText() {
        String out = LuaConsole.execute(IM + "getCurTime");
        // Expected as 17 digits beginning with 20, after the console's "=> " prefix.
        assertTrue(out, out.matches("=> 20\\d{15}"));
    }
}
