// Stand-in for Fabric's kit type (no registry serves Fabric; a crash reporter is not rebuilt).
package io.fabric.sdk.android;

public abstract class Kit {
}
