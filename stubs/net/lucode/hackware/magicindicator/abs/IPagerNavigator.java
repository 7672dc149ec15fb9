// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): what a
// MagicIndicator shows.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /** Builds the navigator again from its adapter, whose items may have changed. */
    void notifyDataSetChanged();

    void onPageSelected(int position);
}
