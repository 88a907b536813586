package com.tallevia.pss.skyone.eterm.drag;

/**
 * <p>
 * 发送命令的接口<br>
 * </p> 
 */
public interface CommandSendListener {
	/**
	 * 发送命令
	 */
	void sendCommands(String... cmds);
}
