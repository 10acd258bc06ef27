/*
 * Declares a package-private listener type that adds no methods to EventListener.
 */
package com.cyroro.ion;

import java.util.EventListener;

interface IONAppListener extends EventListener{
}
