/*
 * Public entry point returning the header string ServerModel.buildHeader builds for a news ID.
 */
package com.milavia.game.block.puzzle.server;

public class ServerBridge {

    public static String buildServerRequestHeader(String newsId) {
        return ServerModel.buildHeader(newsId);
    }
}
