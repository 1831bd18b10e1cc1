// Stand-in for the (unavailable) AGConnect AppLinking SDK class that reports link opens to the analytics service,
// which can't be had: the event is logged.
package com.huawei.agconnect.applinking.internal.report

import com.huawei.agconnect.applinking.internal.server.OpenRequest
import com.huawei.agconnect.applinking.internal.server.OpenResponse
import com.huawei.agconnect.common.api.Logger

class HAEventReport {
    fun report(request: OpenRequest, response: OpenResponse) {
        Logger.d("AppLinkingSDK", "open ${request.clickId ?: request.shortOrLongUrl} -> ${response.retCode}")
    }
}
