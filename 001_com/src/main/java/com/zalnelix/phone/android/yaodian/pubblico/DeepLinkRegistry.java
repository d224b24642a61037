package com.zalnelix.phone.android.yaodian.pubblico;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

/**
 * 供 DeepLinkDispatch 生成 deeplink 模块
 */
@DeepLinkModule
public class DeepLinkRegistry {
}
