// Stand-in for the device-id SDK's id supplier.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
	String getOAID();
}
