/*
 * Sends real requests from CommonHttpUtils to a LocalServer and checks both sides: the path and
 * JSON body the server received, and how the reply reached the callback. A good reply is parsed
 * into a TaskList, and an error reply arrives as an HttpException. Each test waits with
 * LocalServer.await, which also runs the main looper, before asserting.
 */
package com.elrerel.lib.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrerel.lib.module.bean.task.TaskList;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.xutils.CommonUtils;
import com.elrerel.lib.module.xutils.common.CommonCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.ex.HttpException;

import java.util.concurrent.atomic.AtomicReference;

/** Task-wall API requests: built by CommonHttpUtils, sent to the server the setting names, replies parsed into beans. */
@RunWith(RobolectricTestRunner.class)
public class ModuleRequestTest {
    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = new LocalServer();
        // Set before CommonUtils.Ext.init runs; the path check below confirms that the request
        // arrived at this server.
        System.setProperty("elrerel.base_url", server.url());
        CommonUtils.Ext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // Each test gets its own server on a fresh port, so the server is stopped after each one.
        server.stop();
    }

    @Test
    public void requestReachesTheServerAndItsReplyIsParsedIntoTheBean() throws Exception {
        server.reply(200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"result\":[{\"taskId\":7,\"title\":\"看视频\","
                + "\"tags\":[{\"title\":\"新\"}]}],\"feedback\":{\"page\":2}}}");
        AtomicReference<TaskList> got = new AtomicReference<>();
        // The body parameters are expected to arrive as one JSON object, which the checks below
        // parse from the recorded body.
        CommonHttpUtils.post().setUrl(CommonApiConstant.API_HOME_GAME_LIST())
                .addBodyParameter("channel", "home").addBodyParameter("size", 20)
                .execute(new CommonCallBack<TaskList>() {
                    @Override
                    public void onSuccess(TaskList result) {
                        got.set(result);
                    }
                });
        LocalServer.await(() -> got.get() != null);

        // Only the path is compared, so the server's host and port do not matter.
        assertEquals("/task/list/v1", server.paths.get(0));
        JSONObject sent = new JSONObject(server.body(0));
        assertEquals("home", sent.getString("channel"));
        assertEquals(20, sent.getInt("size"));
        TaskList list = got.get();
        assertEquals("ok", list.msg);
        assertEquals(7L, list.data.result.get(0).taskId);
        assertEquals("看视频", list.data.result.get(0).title);
        assertEquals("新", list.data.result.get(0).tags.get(0).title);
        assertEquals(2, list.data.feedback.get("page"));
    }

    @Test
    public void anErrorReplyReachesOnError() throws Exception {
        // A 500 status sends the request down the error path even though the body "{}" is valid
        // JSON.
        server.reply(500, "{}");
        AtomicReference<Throwable> error = new AtomicReference<>();
        CommonHttpUtils.post().setUrl(CommonApiConstant.API_TASK_DETAIL()).execute(new CommonCallBack<TaskList>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                error.set(ex);
            }
        });
        LocalServer.await(() -> error.get() != null);
        assertTrue(error.get() instanceof HttpException);
        assertEquals(500, ((HttpException) error.get()).getCode());
    }
}
