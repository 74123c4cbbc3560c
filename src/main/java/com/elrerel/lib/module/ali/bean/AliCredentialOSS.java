/*
 * Holds the parsed reply to the OSS credential request: the common result fields plus the upload
 * places in data, read from JSON by JsonResponseParser.
 */
package com.elrerel.lib.module.ali.bean;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of the OSS credential request.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AliCredentialOSS extends CommonResult {
    public AliCredentialOSSBean data;
}
