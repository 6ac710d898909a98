// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric not served): a service Fabric.with registers.
package io.fabric.sdk.android;

public abstract class Kit {
}
