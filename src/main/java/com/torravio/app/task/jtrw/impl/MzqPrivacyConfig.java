package com.torravio.app.task.jtrw.impl;

/** The host's privacy settings for the task SDK, handed to DeviceInfoReader. */
public class MzqPrivacyConfig {
}
