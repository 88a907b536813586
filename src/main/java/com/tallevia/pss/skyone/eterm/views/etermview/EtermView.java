/*
 * Command view: the user types into the input editor, handleInput turns typed text and submits
 * into command strings for a CommandSendListener, and appendOutput writes each reply into the
 * output editor and rebuilds the input. Commands are separated by the ▶ marker and the <XMIT> tag,
 * matched in any case. Text after the last complete command is queued in pendingInputs and put
 * back into the input when the next reply arrives. Both methods share parsedCommands and
 * pendingInputs, which handleInput clears on each effective call.
 */
package com.tallevia.pss.skyone.eterm.views.etermview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tallevia.pss.skyone.eterm.drag.CommandSendListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class EtermView extends EtermScrollView {
    private CommandSendListener candidateListener;
    /**
     * Commands found by the last handleInput call, sent together as one array.
     */
    private List<String> parsedCommands;
    /**
     * Copies of parsed commands followed by any unfinished tail; handleInput drops the head before
     * sending, and appendOutput moves the next entry into the input editor.
     */
    private LinkedList<String> pendingInputs;
    /**
     * Length-one array for toArray: one command fills it in place, more commands get a new array.
     */
    private String[] commandBuffer;

    public EtermView(Context context) {
        this(context, null);
    }

    public EtermView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EtermView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outputEditor.setVisibility(GONE);//gone view's height would be measured as 0, so don't worry about it's visibility
        outputEditor.setOnFocusChangeListener(this);
        inputEditor.setOnFocusChangeListener(this);
        parsedCommands = new ArrayList<String>();
        pendingInputs = new LinkedList<String>();
        commandBuffer = new String[1];

        // Input starts with the ▶ marker and the cursor after it.
        inputEditor.setText("\u25b6");
        inputEditor.setSelection(inputEditor.getText().length());
    }

    /**
     * Applies an insertion and/or a submit; a null insertion with submit false does nothing. A
     * bare submit with the output editor focused sends the text from the last ▶ before its cursor,
     * and <SOE> typed there inserts ▶ at the cursor. Otherwise the insertion goes into the input
     * editor and a submit parses commands from the text before the cursor.
     */
    public final void handleInput(String insertion, boolean submit) {
        if (insertion != null || submit) {
            parsedCommands.clear();
            pendingInputs.clear();
            if (submit && insertion == null && focusedEditor == outputEditor) {
                //提交输出框中光标所在的那条命令
                int end = outputEditor.getSelectionEnd();
                String text = outputEditor.getText().toString();
                // With no ▶ before the cursor, i is -1 and the command starts at 0.
                int i = text.lastIndexOf("\u25b6", end - 1);
                parsedCommands.add(text.substring(i + 1, end));
            } else {
                if (!submit && insertion != null && "<SOE>".equals(insertion.toUpperCase(Locale.CHINA)) && focusedEditor == outputEditor) {
                    int start = outputEditor.getSelectionEnd();
                    outputEditor.getText().insert(start, "\u25b6");
                } else {
                    if (insertion != null) {
                        // Any case of <SOE> becomes the marker.
                        insertion = insertion.replaceAll("(?i)<SOE>", "\u25b6");
                        int start = inputEditor.getSelectionEnd();
                        int end = start + insertion.length();
                        Editable et = inputEditor.getText();
                        // Overwrites as many following characters as the insertion is long,
                        // clipped at the text end; e.g. inserting ABC at cursor 5 in a 6-character
                        // text replaces only the character at 5.
                        et.replace(start, end < inputEditor.length() ? end : inputEditor.length(), insertion);
                        inputEditor.setSelection(start + insertion.length());
                    }
                    if (submit) {
                        // With an insertion the text always comes from the input editor, otherwise
                        // from the focused editor.
                        int end = (insertion != null ? inputEditor : focusedEditor).getSelectionEnd();
                        String text = (insertion != null ? inputEditor : focusedEditor).getText().toString();
                        text = text.substring(0, end);
                        // A bare submit acts as if <XMIT> were typed at the cursor, closing the
                        // last command.
                        boolean onTail = (insertion == null);

                        StringBuffer sb = new StringBuffer();
                        sb.append(text);
                        if (onTail) {
                            sb.append("<XMIT>");
                        }
                        text = sb.toString();
                        sb.setLength(0);

                        // each command ends with <XMIT> and starts after the last ▶ or the previous <XMIT>
                        final String xmitTag = "<XMIT>";
                        String temp = text.toUpperCase(Locale.CHINA);
                        // Chosen so that lastIndex plus the tag length is 0, so the first segment
                        // can start at the text start.
                        int lastIndex = -xmitTag.length();
                        int index;
                        // E.g. ▶A<XMIT>B<XMIT> gives A (after ▶) and then B (after the first tag),
                        // so parsedCommands is [A, B].
                        do {
                            index = temp.indexOf(xmitTag, lastIndex + 1);
                            if (index >= 0) {
                                int startIndex = text.lastIndexOf("\u25b6", index);
                                if (startIndex > lastIndex && startIndex >= 0) {
                                    sb.append(text.substring(startIndex + 1, index));
                                } else {
                                    lastIndex += xmitTag.length();
                                    sb.append(text.substring(lastIndex, index));
                                }

                                String command = sb.toString();
                                // Empty segments, such as two tags in a row, are skipped.
                                if (!TextUtils.isEmpty(command)) {
                                    parsedCommands.add(command);
                                    pendingInputs.add(command);
                                }
                                sb.setLength(0);
                                lastIndex = index;
                            }
                        } while (index >= 0);

                        // Text after the last tag, or after a later ▶, is the unfinished tail,
                        // queued last so it comes back into the input after the replies.
                        if (!temp.endsWith(xmitTag)) {
                            index = temp.lastIndexOf(xmitTag);
                            int startIndex = text.lastIndexOf("\u25b6");
                            if (startIndex > index && startIndex >= 0) {
                                index = startIndex + 1;
                            } else if (index >= 0) {
                                index += xmitTag.length();
                            } else {
                                index = 0;
                            }
                            String command = text.substring(index);
                            pendingInputs.addLast(command);
                        }
                    }
                    // Scrolls to the end only when the output editor had focus; input focus is
                    // taken back in either case.
                    if (focusedEditor == outputEditor) {
                        scrollToEnd();
                    }
                    inputEditor.requestFocus();
                    focusedEditor = inputEditor;
                }
            }

            if (candidateListener != null && submit) {
                if (!pendingInputs.isEmpty()) {
                    // E.g. with [A, B, tail] queued, A is dropped and B returns to the input on
                    // the next reply.
                    pendingInputs.removeFirst();
                }

                if (parsedCommands.isEmpty()) {
                    // A bare submit with nothing parsed still sends an empty string; a submit with
                    // an insertion sends nothing.
                    if (insertion == null)
                        candidateListener.sendCommands("");
                } else {
                    candidateListener.sendCommands(parsedCommands.toArray(commandBuffer));
                }
            }
        }
    }

    /**
     * Shows one reply: appends ▶, the trace, a newline, the reply and a newline to the output
     * editor. It then rebuilds the input as ▶, trace, newline and reply, plus a new ▶ line unless
     * the reply already ends with ▶, then the next queued input, with the cursor at the end.
     */
    public final void appendOutput(String command, String trace) {
        // A null reply shows as an empty line.
        command = command == null ? "" : command.replace("\r", "");
        // Output stays GONE until the first reply, so it adds nothing to the scroll math before
        // then.
        outputEditor.setVisibility(VISIBLE);
        outputEditor.append("\u25b6");//sign's line

        if (trace != null)
            outputEditor.append(trace);

        outputEditor.append("\n");//command's line

        if (command != null)
            outputEditor.append(command);

        outputEditor.append("\n");
        inputEditor.setText("\u25b6");
        if (trace != null) {
            inputEditor.append(trace);
        }

        inputEditor.append("\n");

        if (command != null)
            inputEditor.append(command);

        if (!command.endsWith("\u25b6")) {
            inputEditor.append("\n");
            inputEditor.append("\u25b6");
        }

        //如果之前有往后排队输入的命令，现在需要一条一条出来了
        if (!pendingInputs.isEmpty()) {
            inputEditor.append(pendingInputs.removeFirst());
        }
        inputEditor.setSelection(inputEditor.getText().length());
        scrollToEnd();
    }

    public final void setCandidateListener(CommandSendListener listener) {
        candidateListener = listener;
    }

    public final void setInputTextColor(int color) {
        inputEditor.setTextColor(color);
    }

    public final void setInputBackgroundColor(int color) {
        inputEditor.setBackgroundColor(color);
    }

    /**
     * Line height follows text size, so the posted task re-reads it after the new size applies.
     */
    public final void setInputTextSize(float size) {
        inputEditor.setTextSize(size);
        post(new EditorTextSizeTask(this));
    }

    /**
     * Posts the output counterpart, which reads the line height from the input editor.
     */
    public final void setOutputTextSize(float size) {
        outputEditor.setTextSize(size);
        post(new OutputTextSizeTask(this));
    }

    /**
     * Both editors are enabled or disabled together.
     */
    public final void setInputEnabled(boolean enabled) {
        inputEditor.setEnabled(enabled);
        outputEditor.setEnabled(enabled);
    }

    /**
     * Public entry that reposts the layout sync task.
     */
    public final void syncLayout() {
        requestLayoutSync();
    }
}
