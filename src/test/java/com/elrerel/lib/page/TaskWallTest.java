package com.elrerel.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.elrerel.lib.external.ElreRelApi;
import com.elrerel.lib.page.main.MainActivity;
import com.example.app.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import elrerelserver.ElreRelServer;

/** The task wall opened as ywxq_init and ywxq_start open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TaskWallTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startOpensTheWallWithTheServersTasksInTheFirstTab() throws Exception {
        ElreRelServer server = WallSide.init();
        ElreRelApi.getInstance().jumpAdMain(app);
        Activity wall = WallSide.follow(Robolectric.setupActivity(Activity.class));
        assertTrue(wall instanceof MainActivity);
        WallSide.await(() -> WallSide.shows(wall, "关注公众号并截图"));
        assertTrue(server.calls.toString(), server.calls.stream().anyMatch(c -> c.startsWith("task/list/v1 ") && c.contains("\"tag\":\"recommend\"")));
    }
}
