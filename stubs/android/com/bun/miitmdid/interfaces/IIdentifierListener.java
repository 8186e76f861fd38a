// Stand-in for the device-id SDK's answer callback.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
	void OnSupport(boolean isSupport, IdSupplier supplier);
}
