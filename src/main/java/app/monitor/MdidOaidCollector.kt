/*
 * Passes a reflective listener proxy to the SDK's init call and treats the last argument of the
 * listener call as the IdSupplier, reading getOAID from it. A null supplier or a non-string result
 * reports "".
 */
package app.monitor

import android.content.Context

/** The OAID from the MSA SDK: MdidSdkHelper.InitSdk answering an IIdentifierListener with an IdSupplier, by reflection. */
class MdidOaidCollector(private val context: Context) : OaidCollector {
    override fun requestOaid(callback: (String) -> Unit) {
        val listener = oaidListener("com.bun.miitmdid.interfaces.IIdentifierListener") { _, args ->
            val supplier = args.lastOrNull()
            callback(supplier?.let { Class.forName("com.bun.supplier.IdSupplier").getMethod("getOAID").invoke(it) } as? String ?: "")
        }
        // InitSdk is static, hence the null receiver. A missing class makes Class.forName throw,
        // and nothing here catches it.
        Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
            .getMethod("InitSdk", Context::class.java, Boolean::class.javaPrimitiveType, Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener"))
            .invoke(null, context, true, listener)
    }
}
