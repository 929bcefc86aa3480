/*
 * Mutes players in chat on a Bukkit server. The /gmute command adds an online player's name to a
 * shared static map, /gunmute removes it, and the chat listener cancels messages from any name
 * found in that map. The /gmtcfg command flips a debug flag kept in the plugin config and switches
 * the language field, which picks whether replies use the EN, PT or DE text. onEnable must
 * register this class as a listener before mutes affect chat. The mute map lives only in memory,
 * since nothing here loads or saves it.
 */
package me.lanrelor.plugins.globalmute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin entry point and its own event listener, so one instance handles commands
 * and chat events.
 */
public class Globalmute extends JavaPlugin implements Listener {
   public final Logger logger = Logger.getLogger("Minecraft"); //Logger da consola do servidor
   /**
    * Keys are player names and only the keys are ever read, since /gmute stores null as the value.
    * The map is synchronized because AsyncPlayerChatEvent can fire off the main server thread
    * while commands change the map on the main thread.
    */
   public static final Map<String, ArrayList<Block>> mutedPlayers = Collections.synchronizedMap(new HashMap<>()); //Definição da estrutura de dados onde serão guardados os jogadores mutados.
   public static Globalmute plugin;
   /**
    * The § sequences are Minecraft colour codes, so the tag shows as green brackets around red
    * text, followed by gray text.
    */
   public String prefix = "§a[§cGlobalMute§a]§7";
   /**
    * Held only in memory; /gmtcfg debug writes the flipped value to the config as well, but
    * startup never reads it back.
    */
   public boolean debug = false;
   /**
    * Only ever assigned one of the literals "EN", "PT" or "DE", which the reply branches compare
    * against by reference; any other value would make every reply branch silent.
    */
   public String language = "EN";
   
   public void onEnable(){ //Quando o servidor ativar o plugin irá fazer o seguinte:
       logger.info("[GlobalMute] I'm now enabled!"); // Irá colocar na consola do servidor "I'm now enabled!"
       logger.info("[GlobalMute] I have "+mutedPlayers.size()+" players muted."); //Irá colocar na consola do servidor quantos jogadores estão mutados.
       // Without this registration the @EventHandler method is never called, so muted players
       // could still chat.
       getServer().getPluginManager().registerEvents(this, this); //Regista o OnPlayerChat para receber o chat dos jogadores.
       
   }
   public void onDisable(){ //Quando o servidor desativar o plugin irá fazer o seguinte:
       PluginDescriptionFile pdfFile = this.getDescription(); //Irá ser buscar a descrição do plugin.
        this.logger.info("[" + pdfFile.getName() + "] I'm now disabled! Goodbye! =("); //Irá colocar na consola do servidor "I'm now disabled! Goodbye! =("
        this.logger.info("[" + pdfFile.getName() + "] I have "+mutedPlayers.size()+" players muted now."); //Irá colocar na consola do servidor o numero de jogadores mutados.
   }
   /**
    * Dispatches on the typed label rather than on cmd's name, so an alias typed by the player
    * would not match any of the three branches.
    */
   public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) { //Processa os comandos do plugin
      if(commandLabel.equalsIgnoreCase("gmute")) { //Quando for usado o comando gmute irá fazer o seguinte:
         if(sender.hasPermission("gmt.mute")) { //Irá checkar se tu tens a permissão para realizar esse comando
            if(args.length == 1) { //Irá checkar se tu fizeste correctamente o comando.
                // The lookup is by the name given in the command, and the result is null when no
                // matching player is online, which the next check relies on.
                Player player = sender.getServer().getPlayer(args[0]);
                if (player != null && player.isOnline()) {
                    // A successful mute puts the name in the map and sends no reply; muting a name
                    // twice only produces the "already muted" message.
                    if (!mutedPlayers.containsKey(player.getName())) {
                       mutedPlayers.put(player.getName(), null);
                    } else {
                        // Each reply is written three times, and only the block whose code equals
                        // language runs.
                        if (language == "EN") {
                            sender.sendMessage(prefix +" That player it's already in the muted list!");
                        }
                        if (language == "PT") {
                            sender.sendMessage(prefix +" Esse jogador já estava na lista dos mutes!");
                        }
                        if (language == "DE") {
                            sender.sendMessage(prefix +" Dieser Spieler war bereits auf der Liste der Mutes!");
                        }
                    }
                } else {
                    if (language == "EN") {
                        sender.sendMessage(prefix + " §4That player isn't online. Use another!");
                    }
                    if (language == "PT") {
                        sender.sendMessage(prefix + " §4Esse jogador não está online. Utiliza outro!");
                    }
                    if (language == "DE") {
                        sender.sendMessage(prefix + " §4Dieser Spieler ist nicht online. Andere Verwendungen!");
                    }
                }
            } else {
                if (language == "EN") {
                    sender.sendMessage(prefix + " §4You didn't used well that command! Use /gmute help");
                }
                if (language == "PT") {
                    sender.sendMessage(prefix + " §4Não usas-te bem o comando! Usa /gmut help");
                }
                if (language == "DE") {
                    sender.sendMessage(prefix + " §4Dieser Befehl existiert nicht! Für Hilfe benutze /gmute help");
                }
            }
         } else {
            if (language == "EN") {
                sender.sendMessage(prefix + " §4You don't have permission to do that!");
            }
            if (language == "PT") {
                sender.sendMessage(prefix + " §4Não tens permissão para fazeres isso!");
            }
            if (language == "DE") {
                sender.sendMessage(prefix + " §4Du hast keine Rechte um dies zu tun!");
            }
         }
      }
      // Not an else of the gmute branch, but the labels differ, so at most one of these blocks
      // does work per call.
      if(commandLabel.equalsIgnoreCase("gunmute")) { //Quando for usado o comando gunmute irá fazer o seguinte
         if(sender.hasPermission("gmt.unmute")) { //Irá checkar o se tu tens a permissão necessária para realizar este comando.
            if(args.length == 1) { //Irá checkar se tu fizeste bem o comando.
                Player player = sender.getServer().getPlayer(args[0]);
                // A null player means the name did not match anyone online, which gets the usage
                // text. An offline player therefore cannot be unmuted by name even if their entry
                // is still in the map.
                if (player != null){
                    if (mutedPlayers.containsKey(player.getName())){
                        // Removing the key is all it takes to unmute, because the chat handler
                        // checks only for the key's presence.
                        mutedPlayers.remove(player.getName());
                        if (language == "EN") {
                            sender.sendMessage(prefix + " You've removed the mute successfully!");
                        }
                        if (language == "PT") {
                            sender.sendMessage(prefix + " Retiras-te o mute com sucesso!");
                        }
                        if (language == "DE") {
                            sender.sendMessage(prefix + " Withdrawest Sie Mute erfolgreich!");
                        }
                    } else {
                        if (language == "EN") {
                            sender.sendMessage(prefix + " That player isn't in the mute list!");
                        }
                        if (language == "PT") {
                            sender.sendMessage(prefix + " Esse jogador não está na lista de mute!");
                        }
                        if (language == "DE") {
                            sender.sendMessage(prefix + " Dieser Spieler ist nicht in der Liste der Mute!");
                        }
                    }
                } else { //Se o jogador não estiver online, irá fazer o seguinte:
                    if (language == "EN") {
                        sender.sendMessage(prefix + " §4You didn't used well that command! Use /gmute help");
                    }
                    if (language == "PT") {
                        sender.sendMessage(prefix + " §4Não usas-te bem o comando! Usa /gmut help");
                    }
                    if (language == "DE") {
                        sender.sendMessage(prefix + " §4Dieser Befehl existiert nicht! Für Hilfe benutze /gmute help");
                    }
                }
            }
         }
      }
            // The args.length guard protects the args[0] reads below. With no arguments, or a
            // sub-command other than debug or language, /gmtcfg does nothing and sends no reply.
            if(commandLabel.equalsIgnoreCase("gmtcfg") && args.length > 0) {
                if (args[0].equals("debug")) {
                    if (sender.hasPermission("gmt.config.change")) {
                        // The default of true means a missing key counts as on. The first toggle
                        // on a fresh config therefore writes false: the key is missing, true is
                        // read, and the first branch sets and saves false.
                        if ((Boolean) getConfig().get("gmute.config.debug", true)) {
                            debug = false;
                            getConfig().set("gmute.config.debug", false);
                            // Saving after each set keeps the file in step with the in-memory flag
                            // across restarts.
                            this.saveConfig();
                        }
                        else {
                            debug = true;
                            getConfig().set("gmute.config.debug", true);
                            this.saveConfig();
                        }
                    } else {
                        if (language == "EN") {
                            sender.sendMessage(prefix + " §4Don't have permission to do that!");
                        }
                        if (language == "PT") {
                            sender.sendMessage(prefix + " §4Não tens permissão para fazer isso!");
                        }
                        if (language == "DE") {
                            sender.sendMessage(prefix + " §4Du hast keine Rechte um dies zu tun!");
                        }
                    }
                }
                if (args[0].equals("language")) {
                    if (sender.hasPermission("gmt.config.change")) {
                        // The match is exact and case-sensitive, so "en" changes nothing. The
                        // length check stops args[1] from being read when only "language" was
                        // given.
                        if (args.length > 1 && args[1].equals("EN")) {
                            if (language == "EN") {
                                logger.info(prefix + " The default language it's already english.");
                                language = "EN";
                            } else {
                                // Switching language also sets debug to true in memory without
                                // saving it, which makes the following check pass, so the change
                                // is logged and applied.
                                debug = true;
                                if (debug != false) {
                                    logger.info(prefix + " Language defined to english.");
                                    logger.info(prefix + " " + sender.getName() + " defined the plugin language to english.");
                                    language = "EN";
                                }
                            }
                        }
                        // Same flow as the EN branch: log to the console and assign the literal,
                        // with no chat reply to the sender.
                        if (args.length > 1 && args[1].equals("PT")) {
                            if (language == "PT") {
                                logger.info(prefix + " A linguagem já está definida para português.");
                                language = "PT";
                            } else {
                                debug = true;
                                if (debug != false) {
                                    logger.info(prefix + " Linguagem definida para português.");
                                    logger.info(prefix + " " + sender.getName() + " definiu a linguagem do plugin para português.");
                                    language = "PT";
                                }
                            }
                        }
                        // Same flow as the other languages. Replies sent after this call use the
                        // German text.
                        if (args.length > 1 && args[1].equals("DE")) {
                            if (language == "DE") {
                                logger.info(prefix + " Die Sprache ist bereits auf Deutsch eingestellt.");
                                language = "DE";
                            } else {
                                debug = true;
                                if (debug != false) {
                                    logger.info(prefix + " Die standartmäßige Sprache ist Deutsch.");
                                    logger.info(prefix + " " + sender.getName() + "definiert die Sprache des Plugins ins Deutsche.");
                                    language = "DE";
                                }
                            }
                        }
                    } else {
                        if (language == "EN") {
                            sender.sendMessage(prefix + " §4Don't have permission to do that!");
                        }
                        if (language == "PT") {
                            sender.sendMessage(prefix + " §4Não tens permissão para fazer isso!");
                        }
                        if (language == "DE") {
                            sender.sendMessage(prefix + " §4Du hast keine Rechte um dies zu tun!");
                        }
                    }
                }
            }
      // Returning true for every label stops Bukkit from printing the usage text from plugin.yml,
      // even for malformed commands.
      return true;
   }
   @EventHandler
   public void OnPlayerChat(AsyncPlayerChatEvent event) {
       Player player = event.getPlayer();
       if (mutedPlayers.containsKey(player.getName())) {
           try {
               // Cancelling stops the message from being broadcast at all. If that throws, the
               // handler falls back to blanking the message text, so the player's words still do
               // not go out.
               event.setCancelled(true);
           } catch (Exception e) {
               event.setMessage("");
           }
       } 
   }
   
   
   
}
