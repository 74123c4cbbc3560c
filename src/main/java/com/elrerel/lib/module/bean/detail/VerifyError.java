/*
 * Holds a verification failure as a result text plus a rightButton CommonButtonBean, filled
 * through setters or by the JsonResponseParser named in @HttpResponse.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class VerifyError {

    private String result;
    /**
     * Null until set, so callers check it before building the button.
     */
    private CommonButtonBean rightButton;

    public String getResult() {
        return result;
    }

    public CommonButtonBean getRightButton() {
        return rightButton;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRightButton(CommonButtonBean rightButton) {
        this.rightButton = rightButton;
    }
}
