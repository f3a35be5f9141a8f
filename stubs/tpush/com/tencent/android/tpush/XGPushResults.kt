// Stand-in for the Tencent push SDK (TPNS/XG, com.tencent.android.tpush): not served by the
// registries here. Only the members the app calls: the receiver only logs these.
package com.tencent.android.tpush

/** Result of a registration, as handed to XGPushBaseReceiver.onRegisterResult. */
class XGPushRegisterResult

/** A notification the user clicked, as handed to XGPushBaseReceiver.onNotificationClickedResult. */
class XGPushClickedResult

/** A pass-through (no notification) message, as handed to XGPushBaseReceiver.onTextMessage. */
class XGPushTextMessage
