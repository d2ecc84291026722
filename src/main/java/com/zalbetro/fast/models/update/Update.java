package com.zalbetro.fast.models.update;

/**
 * App-update entry held by SharedObject.updateinfo; nothing reads its fields.
 */
public class Update {
}
