package au.com.lanvobex.humm

suspend fun fg2.getCurrentParameters(): ah2 {
    val camera = c.r()
    // Runs before the value is read. Its return value is discarded.
    camera.j.b()
    return camera.b_3.c()
}
