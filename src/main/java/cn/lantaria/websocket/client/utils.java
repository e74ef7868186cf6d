/*
 * Declares an empty class with no members in the websocket client package.
 */
package cn.lantaria.websocket.client;

public class utils {
}
