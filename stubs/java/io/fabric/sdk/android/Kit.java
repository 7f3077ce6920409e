package io.fabric.sdk.android;

/** Stands in for Fabric's Kit (not served): a library Fabric starts. */
public abstract class Kit<Result> {
}
