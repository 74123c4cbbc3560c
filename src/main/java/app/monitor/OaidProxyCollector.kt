/*
 * Looks up DeviceID.getOAID and the IGetter interface by name and passes in a proxy getter. The
 * first argument of onOAIDGetComplete becomes the OAID, and any other getter call reports "".
 */
package app.monitor

import android.content.Context

/** The OAID from Android_CN_OAID: DeviceID.getOAID answering an IGetter, both by reflection. */
class OaidProxyCollector(private val context: Context) : OaidCollector {
    override fun requestOaid(callback: (String) -> Unit) {
        val getter = oaidListener("com.github.gzuliyujiang.oaid.IGetter") { method, args ->
            callback(if (method.name == "onOAIDGetComplete") args[0] as? String ?: "" else "")
        }
        Class.forName("com.github.gzuliyujiang.oaid.DeviceID")
            .getMethod("getOAID", Context::class.java, Class.forName("com.github.gzuliyujiang.oaid.IGetter"))
            .invoke(null, context, getter)
    }
}
