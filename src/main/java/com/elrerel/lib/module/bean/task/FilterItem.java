/*
 * Extends the shared filter item with sample data that picks one of four type and title pairs from
 * a seed.
 */
package com.elrerel.lib.module.bean.task;

/**
 * A task-list filter, with sample filters for the sample task list.
 */
public class FilterItem extends com.elrerel.lib.module.bean.filter.FilterItem {

    private static final String[] TYPES = {"all", "download", "screenshot", "search_screenshot"};
    private static final String[] TITLES = {"全部", "下载", "截图", "搜索"};

    public static FilterItem buildData(int seed) {
        FilterItem item = new FilterItem();
        // Seed 5 and seed -5 both give index 1, the download pair. The two arrays have the same
        // length, so a type and its title always come from the same index.
        item.type = TYPES[Math.abs(seed) % TYPES.length];
        item.title = TITLES[Math.abs(seed) % TITLES.length];
        return item;
    }
}
