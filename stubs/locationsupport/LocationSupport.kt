// Stand-in for Google Play services' location support flag, which the Qibla screen reads.
package locationsupport

object LocationSupport {
    const val flag = 0
}
