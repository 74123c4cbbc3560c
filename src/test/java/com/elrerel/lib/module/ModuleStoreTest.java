/*
 * Checks that three kinds of stored data come back unchanged. A TaskDetailDialogInfo goes out and
 * back through CommonSPUtils, a TaskListDet holding nested beans goes through the module's JSON
 * helper, and an SLDownloadInfo row is saved and queried through the xUtils DbManager. Each test
 * sets up the application context it needs, so the tests don't depend on running in any order.
 */
package com.elrerel.lib.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.AppInfo;
import com.elrerel.lib.module.bean.dialog.TaskDetailDialogInfo;
import com.elrerel.lib.module.bean.task.TaskListDet;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.services.download.SLDownloadInfo;
import com.elrerel.lib.module.services.download.SLDownloadState;
import com.elrerel.lib.module.services.download.SLDownloadStateConverter;
import com.elrerel.lib.module.xutils.CommonUtils;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.module.xutils.sputils.CommonSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.db.converter.ColumnConverterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** What the task wall keeps: settings in its preferences file, beans as JSON, downloads in its database. */
@RunWith(RobolectricTestRunner.class)
public class ModuleStoreTest {

    @Test
    public void theCurrentDownloadTaskIsWrittenAndReadBackThroughCommonSPUtils() {
        // The context is set before any CommonSPUtils call, and the calls that follow rely on that
        // order.
        ElreRelConfig.setContext(RuntimeEnvironment.getApplication());
        TaskDetailDialogInfo task = new TaskDetailDialogInfo();
        task.taskId = 9;
        // The title has embedded double quotes and non-ASCII text, so the round trip also checks
        // how both are escaped.
        task.title = "试玩 \"满\" 3 分钟";
        task.apkInfo = new AppInfo();
        task.apkInfo.packageName = "com.game";
        // The feedback map is read back as the Integer 3, so a stored number must come back as an
        // int and not as a wider numeric type.
        task.getDataFeedback().put("pos", 3);
        CommonSPUtils.setCurrentDownloadTask(task);
        // This is written after the task, so reading both afterwards also shows that one key
        // doesn't overwrite the other.
        CommonSPUtils.setNeedDeleteList(42L);

        TaskDetailDialogInfo back = CommonSPUtils.getCurrentDownloadTask();
        assertEquals(9L, back.taskId);
        assertEquals(task.title, back.title);
        assertEquals("com.game", back.apkInfo.packageName);
        assertEquals(3, back.getDataFeedback().get("pos"));
        assertEquals(Long.valueOf(42L), CommonSPUtils.getNeedDeleteList());
    }

    @Test
    public void aBeanWithAListOfBeansTurnsToJsonAndBack() {
        TaskListItem first = new TaskListItem();
        first.taskId = 1;
        // In Java source this is a single backslash between a and b, which checks that backslashes
        // are escaped and unescaped.
        first.title = "a\\b";
        first.tags = new ArrayList<>();
        CommonButtonBean tag = new CommonButtonBean();
        tag.title = "热";
        first.tags.add(tag);
        TaskListItem second = new TaskListItem();
        second.taskId = 2;
        TaskListDet det = new TaskListDet();
        det.result = new ArrayList<>(java.util.Arrays.asList(first, second));
        // The map is copied into a HashMap because a singleton map can't be changed, and the
        // parsed bean is expected to hold an ordinary map.
        det.feedback = new HashMap<>(Collections.singletonMap("cursor", "x1"));

        TaskListDet back = JSON.parse(JSON.toJSONString(det), TaskListDet.class);
        assertEquals(2, back.result.size());
        assertEquals("a\\b", back.result.get(0).title);
        assertEquals("热", back.result.get(0).tags.get(0).title);
        assertEquals(2L, back.result.get(1).taskId);
        assertEquals("x1", back.feedback.get("cursor"));
        // Empty input and a JSON array where an object is expected both give null rather than
        // throwing.
        assertNull(JSON.parse("", TaskListDet.class));
        assertNull(JSON.parse("[1]", TaskListDet.class));
    }

    @Test
    public void theDownloadTableIsWrittenAndReadThroughDbManager() throws Exception {
        // as SLDownloadManager does when it loads
        ColumnConverterFactory.registerColumnConverter(SLDownloadState.class, new SLDownloadStateConverter());
        // CommonUtils must be initialised with the application before dbManager() can hand out a
        // database.
        CommonUtils.Ext.init(RuntimeEnvironment.getApplication());
        DbManager db = CommonUtils.dbManager();
        // The nanoTime suffix makes the path unique, so the query matches only the row this run
        // inserts, even if rows from other tests remain.
        String path = "/downloads/" + System.nanoTime() + ".apk";
        SLDownloadInfo info = new SLDownloadInfo();
        info.setName("game");
        info.setFileSavePath(path);
        info.setState(SLDownloadState.STARTED);
        info.setProgress(40);
        // saveBindingId writes the generated id back into info, which lets the read-back be
        // compared by id.
        db.saveBindingId(info);

        SLDownloadInfo back = db.selector(SLDownloadInfo.class).where("name", "=", "game").and("fileSavePath", "=", path).findFirst();
        assertEquals(info.getId(), back.getId());
        // The state column goes through the converter registered above, so the enum must survive
        // being written and read.
        assertEquals(SLDownloadState.STARTED, back.getState());
        assertEquals(40, back.getProgress());
    }
}
