/*
 * Pairs an optional TaskProgress with a list of DetailGameTask entries, and offers buildData to
 * assemble a fixed instance for a scene string. Apart from buildData, the two fields are set only
 * through setters or by the parser named in @HttpResponse.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * list
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TaskListInfo {

    private TaskProgress taskProgress;
    private List<DetailGameTask> gameTaskList;


    /**
     * Picks content by scene: "tryout" and "recharge" get the same three tasks with "+0.4元",
     * "+0.8元" and "+1.2元" rewards, and "sprint" gets those titles with empty rewards and a rank
     * list. Any other value, including null, gets an empty but non-null task list. The comparisons
     * call equals on the literal, so a null scene cannot throw.
     */
    public static TaskListInfo buildData(String scene) {
        TaskListInfo tlInfo = new TaskListInfo();
        tlInfo.gameTaskList = new ArrayList<>();
        if ("tryout".equals(scene) || "recharge".equals(scene)) {
            // Only "tryout" sets a progress; under "recharge" taskProgress stays null, so readers
            // must check it.
            if ("tryout".equals(scene)) {
                tlInfo.taskProgress = new TaskProgress();
                tlInfo.taskProgress.setProgress(66);
                tlInfo.taskProgress.setDesc("当前 <font color='#245AFA'>8.2455万金币(新用户)</font>/30万金币(新用户)");
            }
            // The fourth argument is true only for this first task under "tryout"; every other
            // task passes false.
            tlInfo.gameTaskList.add(DetailGameTask.buildData("试玩专场试玩3局(新用户专享)", "", "+0.4元", "tryout".equals(scene), null));
            tlInfo.gameTaskList.add(DetailGameTask.buildData("累计赢取金币6万(仅限试玩专场，下同", "", "+0.8元", false, null));
            tlInfo.gameTaskList.add(DetailGameTask.buildData("试玩专场试玩9局(新用户专享)", "新用户专享/比赛场不统计局数", "+1.2元", false, null));
        } else if ("sprint".equals(scene)) {
            // All three sprint tasks share this one list of ten ranks, so a change made through
            // one task shows in the others.
            List<DetailGameTaskRank> rankList = new ArrayList<>();
            rankList.add(DetailGameTaskRank.buildData());
            rankList.add(DetailGameTaskRank.buildData());
            rankList.add(DetailGameTaskRank.buildData());
            rankList.add(DetailGameTaskRank.buildData());
            rankList.add(DetailGameTaskRank.buildData());
            rankList.add(DetailGameTaskRank.buildData());
            rankList.add(DetailGameTaskRank.buildData());
            rankList.add(DetailGameTaskRank.buildData());
            rankList.add(DetailGameTaskRank.buildData());
            rankList.add(DetailGameTaskRank.buildData());
            tlInfo.gameTaskList.add(DetailGameTask.buildData("试玩专场试玩3局(新用户专享)", "", "", false, rankList));
            tlInfo.gameTaskList.add(DetailGameTask.buildData("累计赢取金币6万(仅限试玩专场，下同", "", "", false, rankList));
            tlInfo.gameTaskList.add(DetailGameTask.buildData("试玩专场试玩9局(新用户专享)", "", "", false, rankList));
        }
        return tlInfo;
    }

    public List<DetailGameTask> getGameTaskList() {
        return gameTaskList;
    }

    public TaskProgress getTaskProgress() {
        return taskProgress;
    }

    public void setGameTaskList(List<DetailGameTask> gameTaskList) {
        this.gameTaskList = gameTaskList;
    }

    public void setTaskProgress(TaskProgress taskProgress) {
        this.taskProgress = taskProgress;
    }
}
