/*
 * Empty event type. Subscribers such as ServerConfigActivity react to its arrival alone.
 */
package com.welneria.miapp.serverconfig;

public class UpdateServerConfigEvent {

}
