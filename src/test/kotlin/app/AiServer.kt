package app

import java.net.ServerSocket

/**
 * Starts stubs/server/ai_server.py once per JVM on a free port, waits until it answers and points
 * the app's backend and voice API base URLs (JVM properties backend.url, voice.api.url) at it.
 * The server stops when the JVM exits.
 */
object AiServer {
    fun start() {
        if (System.getProperty("ai.server.url") != null) return setUrls(System.getProperty("ai.server.url"))
        val port = ServerSocket(0).use { it.localPort }
        val p = ProcessBuilder("python3", "stubs/server/ai_server.py", "--port", "$port")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
        p.inputStream.bufferedReader().readLine() ?: error("ai_server.py did not start")
        System.setProperty("ai.server.url", "http://127.0.0.1:$port/")
        setUrls(System.getProperty("ai.server.url"))
    }

    private fun setUrls(url: String) {
        System.setProperty("backend.url", url)
        System.setProperty("voice.api.url", url)
    }
}
