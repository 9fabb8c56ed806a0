/*
 * Resource ids for the app's XML resources, referenced by name as constants.
 */
package com.zenvovel.bd;

public final class R$xml {
    public static final int file_paths = 2131886080;
    public static final int network_security_config = 2131886081;

    private R$xml() {
    }
}
