/*
 * Int bit-flag helpers; getFlag is true only when every bit of flag is set, not just some.
 */
package shared.utils

fun Int.addFlag(flag: Int) = this.or(flag)
fun Int.clearFlag(flag: Int) = this.and(flag.inv())
fun Int.getFlag(flag: Int) = (this.and(flag)) == flag

fun Int.printFlags() {
    println(Integer.toBinaryString(this))
}
