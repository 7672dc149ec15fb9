// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not served): the network's state.
package me.hgj.jetpackmvvm.network.manager

class NetState(val isSuccess: Boolean = true)
