/*
 * Declares a push message service that adds nothing to HmsMessageService.
 */
package ru.pelraro.mrgservice;

import com.huawei.hms.push.HmsMessageService;

public class MRGSHuaweiPushMessageService extends HmsMessageService {
}
