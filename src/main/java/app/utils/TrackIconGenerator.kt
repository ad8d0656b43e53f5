/*
 * Draws a square icon for a track by hashing its id: the hash picks a three-colour palette and
 * four ray colours, and also seeds every pseudo-random choice in the drawing. generateIcon creates
 * an ARGB bitmap, gets the colours from generateColorScheme and passes the canvas to
 * drawConcentratedEffect. That method draws 8 to 13 flashes near the centre and finishes with
 * drawDustParticles. Each flash is a stack of shapes of one type built by createJaggedPath, first
 * as nested stroked outlines and then as translucent filled copies. No state is kept between
 * calls, and String.hashCode is fixed by the language, so the same id and size give the same
 * scheme and drawing.
 */
package app.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

object TrackIconGenerator {
    
    // 音频频谱风格的颜色调色板
    val colorPalettes: List<List<Int>> = listOf(
        // 霓虹蓝紫
        listOf(Color.parseColor("#FF0064"), Color.parseColor("#0064FF"), Color.parseColor("#6400FF")),
        // 烈焰橙粉
        listOf(Color.parseColor("#FF3200"), Color.parseColor("#FF9600"), Color.parseColor("#FF0096")),
        // 电子绿蓝
        listOf(Color.parseColor("#00FF32"), Color.parseColor("#0096FF"), Color.parseColor("#32FF00")),
        listOf(Color.parseColor("#FF0000"), Color.parseColor("#9600FF"), Color.parseColor("#0096FF")),
        // 酸性黄绿
        listOf(Color.parseColor("#96FF00"), Color.parseColor("#FF0032"), Color.parseColor("#0000FF")),
        // 电光紫粉
        listOf(Color.parseColor("#FF00C8"), Color.parseColor("#00FF64"), Color.parseColor("#C800FF")),
        // 霓虹青洋
        listOf(Color.parseColor("#00FFFF"), Color.parseColor("#FF00FF"), Color.parseColor("#FFFF00")),
        listOf(Color.parseColor("#6400FF"), Color.parseColor("#FF6400"), Color.parseColor("#00FF96")),
        
        listOf(Color.parseColor("#FF6400"), Color.parseColor("#0064FF"), Color.parseColor("#64FF00")),
        listOf(Color.parseColor("#6400FF"), Color.parseColor("#FF0064"), Color.parseColor("#00FFFF")),
        listOf(Color.parseColor("#FF0032"), Color.parseColor("#32FF00"), Color.parseColor("#0032FF")),
        listOf(Color.parseColor("#C800FF"), Color.parseColor("#FFC800"), Color.parseColor("#00FFC8")),
        listOf(Color.parseColor("#FF5000"), Color.parseColor("#5000FF"), Color.parseColor("#00FF50")),
        listOf(Color.parseColor("#FF0096"), Color.parseColor("#96FF00"), Color.parseColor("#0096FF"))
    )
    
    /**
     * coreColor is computed and returned but not used by the drawing code below; every stroke,
     * fill and particle takes its colour from rayColors.
     */
    data class ColorScheme(
        val coreColor: Int,
        val rayColors: List<Int>
    )
    
    /**
     * Pairs the bitmap with the scheme that coloured it, so callers can reuse the colours
     * elsewhere.
     */
    data class GeneratedIcon(
        val colorScheme: ColorScheme,
        val bitmap: Bitmap
    )
    
    /**
     * Different divisors of one hash pick each colour. Example with hash 123456: palette 123456 %
     * 14 = 4; core (123456/1000 = 123) % 3 = 0; rays use 1234, 617, 411 and 308, each % 3, giving
     * palette entries 1, 2, 0 and 2.
     */
    fun generateColorScheme(trackId: String): ColorScheme {
        val hash = trackId.hashCode()
        val paletteIndex = abs(hash) % colorPalettes.size
        val palette = colorPalettes[paletteIndex]
        
        val coreColor = palette[abs(hash / 1000) % palette.size]
        val rayColors = mutableListOf<Int>()
        
        // 生成4条射线的颜色
        for (i in 0 until 4) {
            // Divisors 100, 200, 300 and 400 give the four rays; two rays can share a colour, as
            // in the example above.
            val rayIndex = abs(hash / (100 * (i + 1))) % palette.size
            rayColors.add(palette[rayIndex])
        }
        
        return ColorScheme(coreColor, rayColors)
    }
    
    fun generateIcon(trackId: String, size: Int = 512): GeneratedIcon {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // This is the same hash that generateColorScheme computes, so the geometry and the colours
        // both follow from the id alone.
        val hash = trackId.hashCode()
        val colorScheme = generateColorScheme(trackId)
        val centerX = size / 2f
        val centerY = size / 2f
        
        // 直接绘制集中式音频闪电效果
        drawConcentratedEffect(canvas, size, centerX, centerY, hash, colorScheme)
        
        return GeneratedIcon(colorScheme, bitmap)
    }
    
    private fun drawConcentratedEffect(
        canvas: Canvas,
        size: Int,
        centerX: Float,
        centerY: Float,
        hash: Int,
        colorScheme: ColorScheme
    ) {
        // The count runs from 8 to 13. Each flash gets its own seed spaced by 777, which varies
        // its shape type, offset, length and layer counts.
        val flashCount = 8 + abs(hash) % 6
        
        // 绘制多个小闪电，部分穿过中心
        for (f in 0 until flashCount) {
            val seed = hash + f * 777
            val shapeType = abs(seed) % 5
            
            // 计算闪电的起始位置 - 随机分布，但部分穿过中心
            val centerRange = size / 10 // 中心穿越范围
            // For size 512, centerRange is 51, so each flash starts within about ±25 px of the
            // centre on each axis.
            val centerOffsetX = abs(seed * 3) % centerRange - centerRange / 2
            val centerOffsetY = abs(seed * 7) % centerRange - centerRange / 2
            
            // 确保部分闪电穿过中心
            val startX = centerX + centerOffsetX
            val startY = centerY + centerOffsetY
            
            // 闪电长度
            val lightningLength = size / 6 + abs(seed * 11) % (size / 3)
            
            // 主干
            val segments = 4 + abs(seed * 13) % 5
            // Layers are drawn from largest to smallest, so smaller shapes land on top. Alpha is
            // 150·i/segments clamped to 50..200: the outer layer gets 150 and inner layers fade
            // down to the floor of 50.
            for (i in segments downTo 1) {
                val strokeWidth = 4f + abs(i * 17 + seed) % 6
                val colorIndex = abs(seed + i) % colorScheme.rayColors.size
                val color = colorScheme.rayColors[colorIndex]
                val alpha = (150 * i / segments).coerceIn(50, 200)
                
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    this.color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
                    this.strokeWidth = strokeWidth
                    this.style = Paint.Style.STROKE
                    this.strokeCap = Paint.Cap.ROUND
                    this.strokeJoin = Paint.Join.ROUND
                }
                
                // Layer i has length lightningLength·i/segments. Example: length 120 with 4
                // segments gives radii 120, 90, 60, 30.
                val currentLength = (lightningLength * i).toFloat() / segments
                val path = createJaggedPath(
                    startX, startY, currentLength, shapeType, seed + i
                )
                canvas.drawPath(path, paint)
            }
            
            // 分支
            val branches = 3 + abs(seed * 19) % 3
            // Three to five filled copies of the same shape type, drawn smallest first, at 0.8 of
            // the lengths (b+1)/branches. Alpha starts at 80 for b = 0 and falls, clamped to
            // 30..120.
            for (b in 0 until branches) {
                val colorIndex = abs(seed + b) % colorScheme.rayColors.size
                val color = colorScheme.rayColors[colorIndex]
                val alpha = (80 * (branches - b) / branches).coerceIn(30, 120)
                
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    this.color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
                    this.style = Paint.Style.FILL
                }
                
                val branchLength = (lightningLength * (b + 1)).toFloat() / branches
                val branchPath = createJaggedPath(
                    startX, startY, branchLength * 0.8f, shapeType, seed + b * 50
                )
                canvas.drawPath(branchPath, paint)
            }
        }
        
        // 添加小尘埃粒子
        drawDustParticles(canvas, size, centerX, centerY, hash, colorScheme)
    }
    
    /**
     * Draws 30 to 69 translucent dots around the centre after the flashes, so they sit above them.
     */
    private fun drawDustParticles(
        canvas: Canvas,
        size: Int,
        centerX: Float,
        centerY: Float,
        hash: Int,
        colorScheme: ColorScheme
    ) {
        val particleCount = 30 + abs(hash) % 40
        
        for (i in 0 until particleCount) {
            // i % 4 chooses a quadrant, and the seed adds up to π/4 inside it, so the dots spread
            // over all four quadrants. The distance is 20% of size/3 plus up to 80% more. For size
            // 512 that is about 34 to 169 px.
            val seed = hash + i * 123
            
            // 粒子位置 - 从边缘向中心汇聚
            val angle = (i % 4) * Math.PI.toFloat() / 2 + (abs(seed) % 100) / 100f * Math.PI.toFloat() / 4
            val distance = (abs(seed * 7) % (size / 3f).toInt()) * 0.8f + 0.2f * (size / 3f)
            
            val x = centerX + cos(angle) * distance
            val y = centerY + sin(angle) * distance
            
            // 粒子大小
            val particleSize = 3 + abs(seed * 11) % 10
            
            // 粒子颜色
            val colorIndex = abs(i + hash) % colorScheme.rayColors.size
            val color = colorScheme.rayColors[colorIndex]
            // Alpha falls between 40 and 159, and the diameter between 3 and 12 px; drawCircle
            // takes a radius, so the diameter is halved.
            val alpha = 40 + abs(seed * 13) % 120
            
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
                this.style = Paint.Style.FILL
            }
            
            canvas.drawCircle(x, y, particleSize / 2f, paint)
        }
    }
    
    /**
     * Returns a closed outline centred on the given point, with a scale set by radius and 60 to 99
     * sample points. A type outside 0..4 matches no branch and returns an empty Path.
     */
    private fun createJaggedPath(
        centerX: Float,
        centerY: Float,
        radius: Float,
        type: Int,
        seed: Int
    ): Path {
        val path = Path()
        val segments = 60 + abs(seed) % 40
        
        when (type) {
            // An ellipse with semi-axes 0.9·radius and 0.6·radius. Each point is scaled from the
            // centre by a factor of 0.85 to 1.14.
            0 -> { // 实测频谱
                val maxWidth = radius * 1.8f
                val maxHeight = radius * 1.2f
                
                for (i in 0 until segments) {
                    val angle = i * 2 * Math.PI.toFloat() / segments
                    val pointRadius = (maxWidth * cos(angle)) / 2f
                    val pointHeight = (maxHeight * sin(angle)) / 2f
                    val jaggedFactor = 1.0f + (abs(seed + i * 37) % 30 - 15) / 100f
                    val x = centerX + pointRadius * jaggedFactor
                    val y = centerY + pointHeight * jaggedFactor
                    if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                }
                path.close()
            }
            // A rectangle 1.6·radius wide and 1.0·radius tall, traced clockwise from the top-left
            // corner with segments/4 points per side.
            1 -> { // 脉冲条
                val barWidth = radius * 1.6f
                val barHeight = radius * 1.0f
                
                for (side in 0 until 4) {
                    // Integer division drops the remainder: 99 segments give 24 points per side.
                    // fraction stops short of 1, and the next side's first point supplies each
                    // corner.
                    for (i in 0 until segments / 4) {
                        val fraction = i.toFloat() / (segments / 4)
                        // One offset of -20 to 18 px moves the point on both axes at once. The
                        // offset is in pixels and does not scale with radius, so it dominates
                        // small shapes.
                        val jaggedFactor = (abs(seed + side * 100 + i * 23) % 20 - 10) * 2f
                        
                        val x = when (side) {
                            0 -> centerX - barWidth / 2 + fraction * barWidth
                            1 -> centerX + barWidth / 2
                            2 -> centerX + barWidth / 2 - fraction * barWidth
                            else -> centerX - barWidth / 2
                        } + jaggedFactor
                        
                        val y = when (side) {
                            0 -> centerY - barHeight / 2
                            1 -> centerY - barHeight / 2 + fraction * barHeight
                            2 -> centerY + barHeight / 2
                            else -> centerY + barHeight / 2 - fraction * barHeight
                        } + jaggedFactor
                        
                        if (side == 0 && i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                    }
                }
                path.close()
            }
            // The same rectangle walk with a 1.4 × 0.9 box and a smaller offset of -18 to 18 px.
            2 -> { // 二次谐波
                val barWidth = radius * 1.4f
                val barHeight = radius * 0.9f
                
                for (side in 0 until 4) {
                    for (i in 0 until segments / 4) {
                        val fraction = i.toFloat() / (segments / 4)
                        val jaggedFactor = (abs(seed + side * 150 + i * 31) % 25 - 12) * 1.5f
                        
                        val x = when (side) {
                            0 -> centerX - barWidth / 2 + fraction * barWidth
                            1 -> centerX + barWidth / 2
                            2 -> centerX + barWidth / 2 - fraction * barWidth
                            else -> centerX - barWidth / 2
                        } + jaggedFactor
                        
                        val y = when (side) {
                            0 -> centerY - barHeight / 2
                            1 -> centerY - barHeight / 2 + fraction * barHeight
                            2 -> centerY + barHeight / 2
                            else -> centerY + barHeight / 2 - fraction * barHeight
                        } + jaggedFactor
                        
                        if (side == 0 && i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                    }
                }
                path.close()
            }
            // Six arcs of π/3 each make one full circle of radius 0.8·radius. numArcs / 2 is the
            // integer 3, which sets the π/3 step.
            3 -> { // 相位形状
                val numArcs = 6
                val arcRadius = radius * 0.8f
                
                for (a in 0 until numArcs) {
                    val startAngle = a * Math.PI.toFloat() / (numArcs / 2)
                    val arcSegments = segments / numArcs
                    
                    for (i in 0 until arcSegments) {
                        // Each point's radius is varied by a factor of about 0.87 to 1.13, which
                        // makes the circle's edge ragged.
                        val dynamicRadius = arcRadius * (1.0f + (abs(seed + a * 71 + i * 13) % 40 - 20) / 150f)
                        val currentAngle = ((a + 1) * Math.PI.toFloat() / (numArcs / 2) - startAngle) *
                            (i.toFloat() / arcSegments) + startAngle
                        val x = centerX + cos(currentAngle) * dynamicRadius
                        val y = centerY + sin(currentAngle) * dynamicRadius
                        if (a == 0 && i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                    }
                }
                path.close()
            }
            // A diamond through the top, right, bottom and left unit points, scaled by 0.9·radius.
            // Each edge interpolates from one vertex to the next, with wraparound via % 4.
            4 -> { // 包络轮廓
                val points = listOf(
                    Pair(0f, -1f),
                    Pair(1f, 0f),
                    Pair(0f, 1f),
                    Pair(-1f, 0f)
                )
                
                for (p in 0 until 4) {
                    val start = points[p]
                    val end = points[(p + 1) % 4]
                    val segmentSteps = segments / 4
                    
                    for (i in 0 until segmentSteps) {
                        val fraction = i.toFloat() / segmentSteps
                        val x = centerX + (start.first + (end.first - start.first) * fraction) * radius * 0.9f
                        val y = centerY + (start.second + (end.second - start.second) * fraction) * radius * 0.9f
                        // The offset of -30 to 28 px is added to both coordinates, so it moves
                        // points along the diagonal, as in the rectangle types.
                        val jagged = (abs(seed + p * 91 + i * 17) % 30 - 15) * 2f
                        if (p == 0 && i == 0) path.moveTo(x + jagged, y + jagged) else path.lineTo(x + jagged, y + jagged)
                    }
                }
                path.close()
            }
        }
        
        // Every non-empty branch calls close(), which joins the last sample back to the first
        // point.
        return path
    }
}
